/*
 * Stand-in for the host platform's ServMgr: runs a service action on a new instance of the
 * service's class in a transaction, then calls each listener of the service.
 */
package com.rh.core.serv;

import com.rh.core.base.Bean;
import com.rh.core.base.db.Transaction;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServMgr {
    /** Listener instances per service and class, each initialised once. */
    private static final Map<String, Object> LISTENERS = new ConcurrentHashMap<String, Object>();

    public static OutBean act(String servId, String act, Bean bean) {
        ParamBean paramBean = bean instanceof ParamBean ? (ParamBean) bean : new ParamBean(bean);
        paramBean.setServId(servId).setAct(act);
        return act(paramBean);
    }

    public static OutBean act(ParamBean paramBean) {
        String servId = paramBean.getServId();
        String act = paramBean.getAct();
        ServDefs def = ServDefs.get(servId);
        OutBean out;
        Transaction.begin();
        try {
            Object serv = Class.forName(def.getServClass()).getDeclaredConstructor().newInstance();
            Method method = findAction(serv.getClass(), act);
            Object result = method.getParameterCount() == 0 ? method.invoke(serv) : method.invoke(serv, paramBean);
            if (result instanceof OutBean) {
                out = (OutBean) result;
            } else if (result instanceof Bean) {
                out = new OutBean((Bean) result);
            } else {
                out = new OutBean().setOk();
            }
            Transaction.commit();
        } catch (InvocationTargetException e) {
            throw unwrap(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            Transaction.end();
        }
        for (String[] listener : def.getListeners()) {
            Object l = listener(servId, listener[0], listener[1]);
            try {
                l.getClass().getMethod("after", String.class, ParamBean.class, OutBean.class).invoke(l, act, paramBean, out);
            } catch (InvocationTargetException e) {
                throw unwrap(e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return out;
    }

    private static RuntimeException unwrap(Throwable t) {
        if (t instanceof RuntimeException) {
            return (RuntimeException) t;
        }
        if (t instanceof Error) {
            throw (Error) t;
        }
        return new IllegalStateException(t);
    }

    private static Method findAction(Class<?> cls, String act) throws NoSuchMethodException {
        try {
            return cls.getMethod(act, ParamBean.class);
        } catch (NoSuchMethodException e) {
            return cls.getMethod(act);
        }
    }

    private static synchronized Object listener(String servId, String cls, String conf) {
        String key = servId + "|" + cls;
        Object l = LISTENERS.get(key);
        if (l == null) {
            try {
                l = Class.forName(cls).getDeclaredConstructor().newInstance();
                l.getClass().getMethod("init", String.class, String.class).invoke(l, servId, conf);
            } catch (InvocationTargetException e) {
                throw unwrap(e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            LISTENERS.put(key, l);
        }
        return l;
    }
}
