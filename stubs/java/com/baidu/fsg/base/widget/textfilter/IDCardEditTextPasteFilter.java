// Stand-in for the Baidu RIM SDK's com.baidu.fsg.base.widget.textfilter.IDCardEditTextPasteFilter
// (not served): keeps the digits and the check letter X of a pasted ID number.
package com.baidu.fsg.base.widget.textfilter;

import java.util.Locale;

public class IDCardEditTextPasteFilter implements EditTextPasteFilter {

    @Override
    public String filterPasteText(String text) {
        return text == null ? "" : text.toUpperCase(Locale.US).replaceAll("[^0-9X]", "");
    }
}
