package com.quavatro.ingkee.base.ui.toast;

/** Same as {@link CommonToast}. */
public class IkToast extends CommonToast {
}
