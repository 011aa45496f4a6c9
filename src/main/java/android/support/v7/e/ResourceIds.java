/*
 * Holds integer resource identifiers as compile-time constants in three nested groups: dimensions,
 * view ids, and styleable attribute arrays with index constants into them. Other code reads them
 * directly; ItemTouchUIUtilImpl.Elevation, for one, uses Id.item_touch_helper_previous_elevation
 * as a view tag key. Each Styleable index names a slot in the array whose name it starts with, so
 * an array and its indexes have to change together.
 */
package android.support.v7.e;

/**
 * Only a namespace: it has no members of its own besides the three static nested classes, and
 * being final it cannot be subclassed.
 */
public final class ResourceIds {
  public static final class Dimen {
    /**
     * The first five values are written in decimal and the rest in hex; both forms are ordinary
     * int literals, so the notation carries no meaning.
     */
    public static final int compat_button_inset_horizontal_material = 2131296353;
    public static final int compat_button_inset_vertical_material = 2131296354;
    public static final int compat_button_padding_horizontal_material = 2131296355;
    public static final int compat_button_padding_vertical_material = 2131296356;
    public static final int compat_control_corner_material = 2131296357;
    public static final int fastscroll_default_thickness = 0x7f090086;
    public static final int fastscroll_margin = 0x7f090087;
    public static final int fastscroll_minimum_range = 0x7f090088;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0900a1;
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f0900a2;
    public static final int item_touch_helper_swipe_escape_velocity = 0x7f0900a3;
    public static final int notification_action_icon_size = 0x7f0900a4;
    public static final int notification_action_text_size = 0x7f0900a5;
    public static final int notification_big_circle_margin = 0x7f0900a6;
    public static final int notification_content_margin_start = 0x7f09001b;
    public static final int notification_large_icon_height = 0x7f0900a7;
    public static final int notification_large_icon_width = 0x7f0900a8;
    public static final int notification_main_column_padding_top = 0x7f09001c;
    public static final int notification_media_narrow_margin = 0x7f09001d;
    public static final int notification_right_icon_size = 0x7f0900a9;
    public static final int notification_right_side_padding_top = 0x7f090019;
    public static final int notification_small_icon_background_padding = 0x7f0900aa;
    public static final int notification_small_icon_size_as_large = 0x7f0900ab;
    public static final int notification_subtext_size = 0x7f0900ac;
    public static final int notification_top_pad = 0x7f0900ad;
    public static final int notification_top_pad_large_text = 0x7f0900ae;
  }

  /**
   * View id constants; besides naming views, they can serve as keys for View.setTag and getTag,
   * which require resource ids as keys.
   */
  public static final class Id {
    /**
     * Tag key shared by Elevation.onDraw and clearView: a Float stored under it marks a raised
     * item and holds the value to put back.
     */
    public static final int item_touch_helper_previous_elevation = 0x7f0e0006;

    public static final int line1 = 0x7f0e0007;
    public static final int line3 = 0x7f0e0008;
    public static final int action_container = 0x7f0e013d;
    public static final int action_divider = 0x7f0e0144;
    public static final int action_image = 0x7f0e013e;
    public static final int action_text = 0x7f0e013f;
    public static final int actions = 0x7f0e014d;
    public static final int async = 0x7f0e0046;
    public static final int blocking = 0x7f0e0047;
    public static final int chronometer = 0x7f0e0149;
    public static final int forever = 0x7f0e0048;
    public static final int icon = 0x7f0e0061;
    public static final int icon_group = 0x7f0e014e;
    public static final int info = 0x7f0e014a;
    public static final int italic = 0x7f0e0049;
    public static final int normal = 0x7f0e001d;
    public static final int notification_background = 0x7f0e014b;
    public static final int notification_main_column = 0x7f0e0146;
    public static final int notification_main_column_container = 0x7f0e0145;
    public static final int right_icon = 0x7f0e014c;
    public static final int right_side = 0x7f0e0147;
    public static final int text = 0x7f0e0010;
    public static final int text2 = 0x7f0e0011;
    public static final int time = 0x7f0e0148;
    public static final int title = 0x7f0e0014;
  }

  public static final class Styleable {
    /**
     * Six entries, addressed by the FontFamily_* indexes 0 to 5.
     */
    public static final int[] FontFamily = {
            0x7f0100ea, 0x7f0100eb, 0x7f0100ec, 0x7f0100ed,
            0x7f0100ee, 0x7f0100ef
    };
    /**
     * Three entries, addressed by the FontFamilyFont_* indexes 0 to 2.
     */
    public static final int[] FontFamilyFont = {
            0x7f0100f0, 0x7f0100f1, 0x7f0100f2
    };
    // RecyclerView attrs.
    public static final int[] RecyclerView = {
            0x010100c4, 0x010100f1, 0x7f010140, 0x7f010141,
            0x7f010142, 0x7f010143, 0x7f010144, 0x7f010145,
            0x7f010146, 0x7f010147, 0x7f010148
    };
    /**
     * The FontFamilyFont indexes do not follow declaration order here: fontStyle is 0, font is 1
     * and fontWeight is 2, so code must use the constant rather than assume a position.
     */
    public static final int FontFamilyFont_font = 1;
    public static final int FontFamilyFont_fontStyle = 0;
    public static final int FontFamilyFont_fontWeight = 2;
    /**
     * The six FontFamily indexes cover slots 0 to 5 exactly once: authority is 0, package 1, query
     * 2, certs 3, fetch strategy 4 and fetch timeout 5.
     */
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 3;
    public static final int FontFamily_fontProviderFetchStrategy = 4;
    public static final int FontFamily_fontProviderFetchTimeout = 5;
    public static final int FontFamily_fontProviderPackage = 1;
    public static final int FontFamily_fontProviderQuery = 2;
    /**
     * The eleven RecyclerView indexes cover slots 0 to 10 once each; the two android_-prefixed
     * attributes sit at 0 (orientation) and 1 (descendantFocusability), followed by layoutManager
     * 2, spanCount 3, reverseLayout 4, stackFromEnd 5, and the fast-scroll group at 6 to 10.
     */
    public static final int RecyclerView_android_descendantFocusability = 1;
    public static final int RecyclerView_android_orientation = 0;
    public static final int RecyclerView_fastScrollEnabled = 6;
    public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 9;
    public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 10;
    public static final int RecyclerView_fastScrollVerticalThumbDrawable = 7;
    public static final int RecyclerView_fastScrollVerticalTrackDrawable = 8;
    public static final int RecyclerView_layoutManager = 2;
    public static final int RecyclerView_reverseLayout = 4;
    public static final int RecyclerView_spanCount = 3;
    public static final int RecyclerView_stackFromEnd = 5;
  }
}
