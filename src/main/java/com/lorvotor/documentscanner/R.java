package com.lorvotor.documentscanner;

public final class R {
  private R() {}

  public static final class animator {
    private animator() {}

    public static int button_grow_animation = 0x7f020007;
  }

  public static final class color {
    private color() {}

    public static int black = 0x7f050028;
    public static int done_button_inner_circle_color = 0x7f05009d;
  }

  public static final class dimen {
    private dimen() {}

    public static int button_elevation = 0x7f060053;
    public static int button_zoom = 0x7f060054;
    public static int buttons_container_bottom_padding = 0x7f060055;
    public static int buttons_container_horizontal_padding = 0x7f060056;
    public static int buttons_container_min_height = 0x7f060057;
    public static int cropper_corner_radius = 0x7f060063;
    public static int cropper_selected_corner_background_magnification = 0x7f060064;
    public static int cropper_selected_corner_radius_magnification = 0x7f060065;
    public static int grown_button_elevation = 0x7f06009c;
    public static int grown_button_zoom = 0x7f06009d;
    public static int image_crop_view_initial_height = 0x7f0600a5;
    public static int image_crop_view_vertical_padding = 0x7f0600a6;
    public static int large_button_diameter = 0x7f0600aa;
    public static int large_button_outer_ring_offset = 0x7f0600ab;
    public static int large_button_ring_thickness = 0x7f0600ac;
    public static int small_button_diameter = 0x7f06032b;
    public static int small_button_ring_thickness = 0x7f06032c;
  }

  public static final class drawable {
    private drawable() {}

    public static int ic_baseline_add_24 = 0x7f0700a3;
    public static int ic_baseline_arrow_back_24 = 0x7f0700a4;
    public static int ic_baseline_check_24 = 0x7f0700a5;
  }

  public static final class id {
    private id() {}

    public static int complete_document_scan_button = 0x7f080089;
    public static int image_view = 0x7f0800fe;
    public static int new_photo_button = 0x7f080166;
    public static int retake_photo_button = 0x7f0801a0;
  }

  public static final class integer {
    private integer() {}

    public static int button_grow_animation_duration = 0x7f090004;
    public static int button_shrink_animation_duration = 0x7f090005;
  }

  public static final class layout {
    private layout() {}

    public static int activity_image_crop = 0x7f0b001d;
  }

  public static final class string {
    private string() {}

    public static int image_with_cropper = 0x7f11009b;
  }

  public static final class style {
    private style() {}

    public static int Theme_FullScreen = 0x7f120245;
  }

  public static final class xml {
    private xml() {}

    public static int file_paths = 0x7f140001;
  }
}
