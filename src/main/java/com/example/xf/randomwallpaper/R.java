package com.example.xf.randomwallpaper;

public final class R {
    public static final class string {//R.java包含了你在 /res/目录下定义的各种资源 的引用，当你想要引用你在XML中定义的资源时就可以采用这种方法来做，但不建议修改它。
        public static final int app_name = 2130968576;
    }

    public static final class mipmap {//在你的应用里，你可以直接通过在类名后添加 .R.接着添加资源类型.来访问这些资源，之后再跟上资源名，这样就可以根据该的ID来指出选择哪个资源。
        public static final int ic_launcher_round = 2130903040;
    }

    public static final class drawable {//因此，Java代码就不需要知道你的资源文件夹和子文件夹的名字了。
        public static final int ic_launcher_background = 2130837505;
        public static final int ic_launcher_foreground = 2130837506;
    }

    public static final class color {
        public static final int colorAccent = 2130771968;

        public static final int colorPrimary = 2130771969;
        public static final int colorPrimaryDark = 2130771970;
    }

    public static final class style {//这也就意味着你可以在AndroidManifest.xml和其他的与你的R.java相关联的XML文件中使用这些ID。 但你千万不能手动修改R.java中的内容，
        public static final int AppTheme = 2131034112;
    }//当你的资源发生变化时，该类会由aapt工具自动生成。当你修改了你的资源文件夹或工程里其它一些和资源文件相关东西时，该类都会有变动。
}
