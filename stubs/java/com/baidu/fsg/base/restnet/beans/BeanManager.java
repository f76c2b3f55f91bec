// Stand-in for the Baidu RIM SDK's com.baidu.fsg.base.restnet.beans.BeanManager (not served): keeps
// the beans of each screen under its tag so that a closing screen drops their pending answers.
package com.baidu.fsg.base.restnet.beans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BeanManager {

    private static final BeanManager INSTANCE = new BeanManager();

    private final Map<String, List<BaseBean>> beans = new HashMap<String, List<BaseBean>>();

    private BeanManager() {
    }

    public static BeanManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addBean(String tag, BaseBean bean) {
        List<BaseBean> list = beans.get(tag);
        if (list == null) {
            list = new ArrayList<BaseBean>();
            beans.put(tag, list);
        }
        list.add(bean);
    }

    public synchronized void removeAllBeans(String tag) {
        List<BaseBean> list = beans.remove(tag);
        if (list != null) {
            for (BaseBean bean : list) {
                bean.destroyBean();
            }
        }
    }
}
