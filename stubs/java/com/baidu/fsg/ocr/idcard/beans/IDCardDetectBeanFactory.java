// Stand-in for the Baidu RIM SDK's com.baidu.fsg.ocr.idcard.beans.IDCardDetectBeanFactory (not
// served): makes the ID card server beans and files them with BeanManager under the caller's tag.
package com.baidu.fsg.ocr.idcard.beans;

import android.content.Context;

import com.baidu.fsg.base.restnet.beans.BaseBean;
import com.baidu.fsg.base.restnet.beans.BeanManager;

public final class IDCardDetectBeanFactory {

    public static final int BEAN_ID_COMPARE = 57348;

    private static final IDCardDetectBeanFactory INSTANCE = new IDCardDetectBeanFactory();

    private IDCardDetectBeanFactory() {
    }

    public static IDCardDetectBeanFactory getInstance() {
        return INSTANCE;
    }

    public BaseBean getBean(Context context, int beanId, String tag) {
        BaseBean bean = null;
        if (beanId == BEAN_ID_COMPARE) {
            bean = new IDCardCompareBean(context);
        }
        if (bean != null) {
            BeanManager.getInstance().addBean(tag, bean);
        }
        return bean;
    }
}
