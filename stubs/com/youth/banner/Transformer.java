// Stand-in for the youth Banner page-transition choices; only Default is used.
package com.youth.banner;

public final class Transformer {
    public static final Transformer Default = new Transformer();

    private Transformer() {
    }
}
