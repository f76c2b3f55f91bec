// Stand-in for the Baidu RIM SDK's paste-filter type of com.baidu.fsg.base.widget.textfilter (not
// served): what a SafeKeyBoardEditText keeps of a pasted text.
package com.baidu.fsg.base.widget.textfilter;

public interface EditTextPasteFilter {

    String filterPasteText(String text);
}
