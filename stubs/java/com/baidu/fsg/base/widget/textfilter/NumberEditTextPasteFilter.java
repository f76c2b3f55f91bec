// Stand-in for the Baidu RIM SDK's com.baidu.fsg.base.widget.textfilter.NumberEditTextPasteFilter
// (not served): keeps only the digits of a pasted text.
package com.baidu.fsg.base.widget.textfilter;

public class NumberEditTextPasteFilter implements EditTextPasteFilter {

    @Override
    public String filterPasteText(String text) {
        return text == null ? "" : text.replaceAll("[^0-9]", "");
    }
}
