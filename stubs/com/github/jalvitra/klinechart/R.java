// Stand-in for the K-line chart library's resource class: its dimens point at the app's own.
package com.github.jalvitra.klinechart;

public final class R {
    public static final class dimen {
        public static final int dp_4 = com.app.chief.R.dimen.dp_4;
    }
}
