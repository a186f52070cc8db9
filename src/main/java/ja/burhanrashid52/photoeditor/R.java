package ja.burhanrashid52.photoeditor;

public final class R {
  private R() {}

  public static final class attr {
    public static final int photo_src = 2130969534;

    private attr() {}
  }

  public static final class drawable {
    public static final int ic_remove = 2131230882;

    public static final int rounded_border_tv = 2131230964;

    private drawable() {}
  }

  public static final class id {
    public static final int frmBorder = 2131362274;

    public static final int imgPhotoEditorClose = 2131362323;

    public static final int imgPhotoEditorImage = 2131362324;

    public static final int tvPhotoEditorText = 2131363078;

    private id() {}
  }

  public static final class layout {
    public static final int view_photo_editor_image = 2131558710;

    public static final int view_photo_editor_text = 2131558711;

    private layout() {}
  }

  public static final class styleable {
    public static final int PhotoEditorView_photo_src = 0;

    public static final int[] PhotoEditorView = { 2130969534 };

    private styleable() {}
  }
}
