package itsg.stocksg;

/**
 * CAUTION: Automatically generated code - DO NOT modify by hand. Changes will be lost the next time your XML and Java files are regenerated.
 */
public class DataBindingInfo {
}
