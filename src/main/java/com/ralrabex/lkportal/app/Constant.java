/*
 * Shared string constants: the HTTP method names and the asset path of the app font.
 */
package com.ralrabex.lkportal.app;

public class Constant {

    public static final String GET = "GET";

    public static final String POST = "POST";

    public static final String fonts = "fonts/myttf.ttf";


}
