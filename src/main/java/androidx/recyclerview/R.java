package androidx.recyclerview;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int fastScrollEnabled = 2130969094;
        public static final int fastScrollHorizontalThumbDrawable = 2130969095;
        public static final int fastScrollHorizontalTrackDrawable = 2130969096;
        public static final int fastScrollVerticalThumbDrawable = 2130969097;
        public static final int fastScrollVerticalTrackDrawable = 2130969098;
        public static final int layoutManager = 2130969276;
        public static final int recyclerViewStyle = 2130969593;
        public static final int reverseLayout = 2130969599;
        public static final int spanCount = 2130969668;
        public static final int stackFromEnd = 2130969681;
    }

    public static final class dimen {
        private dimen() {}

        public static final int fastscroll_default_thickness = 2131165370;
        public static final int fastscroll_margin = 2131165371;
        public static final int fastscroll_minimum_range = 2131165372;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165392;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131165393;
        public static final int item_touch_helper_swipe_escape_velocity = 2131165394;
    }

    public static final class id {
        private id() {}

        public static final int item_touch_helper_previous_elevation = 2131362824;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] RecyclerView = {16842948, 16842987, 16842993, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969276, 2130969599, 2130969668, 2130969681};
        public static final int RecyclerView_android_clipToPadding = 1;
        public static final int RecyclerView_android_descendantFocusability = 2;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 3;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static final int RecyclerView_layoutManager = 8;
        public static final int RecyclerView_reverseLayout = 9;
        public static final int RecyclerView_spanCount = 10;
        public static final int RecyclerView_stackFromEnd = 11;
    }
}
