/*
 * Assembles a Retrofit instance for one base URL, with Moshi JSON conversion and an RxJava2 call
 * adapter, and attaches a timed OkHttp client in build.
 */
package itsg.stocksg.networking

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

open class RetrofitBuilder(
        url: String
) {
    /**
     * Built in the constructor, so an invalid url throws there. KotlinJsonAdapterFactory maps JSON
     * through Kotlin constructors.
     */
    private var retrofitBuilder: Retrofit.Builder = Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory
                    .createWithScheduler(Schedulers.io()))

    internal fun build(): Retrofit {
        // Connect, read and write each fail after 60 seconds with an IOException.
        val okHttpClient: OkHttpClient.Builder = OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)

        return retrofitBuilder
                .client(okHttpClient.build())
                .build()

    }
}
