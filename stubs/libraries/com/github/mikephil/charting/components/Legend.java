// Stand-in for MPAndroidChart 2.x (not served here).
package com.github.mikephil.charting.components;

public class Legend {
    public enum LegendForm {
        /**
         * The library's LegendForm also has SQUARE and CIRCLE.
         */
        LINE
    }

    private LegendForm form = LegendForm.LINE;

    public LegendForm getForm() {
        return form;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }
}
