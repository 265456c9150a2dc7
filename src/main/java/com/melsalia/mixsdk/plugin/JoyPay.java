package com.melsalia.mixsdk.plugin;

import com.melsalia.mixsdk.PluginFactory;
import com.melsalia.mixsdk.constants.Constants;
import com.melsalia.mixsdk.impl.DefaultPay;
import com.melsalia.mixsdk.listener.IPay;
import com.melsalia.mixsdk.model.PayParams;
import com.melsalia.mixsdk.proxy.PayProxy;

import java.lang.reflect.Proxy;

/**
 * SDK支付类: hands each pay to the channel's pay plugin, through PayProxy.
 */
public class JoyPay {
    private static JoyPay mPay;
    private IPay impInstance;

    private JoyPay() {
    }

    public static JoyPay getInstance() {
        if (mPay == null) {
            mPay = new JoyPay();
        }
        return mPay;
    }

    /** Loads the pay plugin; with none listed, the default channel's pay stands in. */
    public void init() {
        IPay plugin = (IPay) PluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_PAY);
        if (plugin == null) {
            plugin = new DefaultPay();
        }
        // getInterfaces lists only the interfaces the plugin's own class declares. If IPay comes
        // from a superclass, the proxy lacks it and the cast fails. Every IPay call goes through
        // PayProxy.
        impInstance = (IPay) Proxy.newProxyInstance(plugin.getClass().getClassLoader(),
                plugin.getClass().getInterfaces(), new PayProxy(plugin));
    }

    public void pay(PayParams params) {
        // Before init, a pay is dropped without notice.
        if (impInstance != null) {
            impInstance.pay(params);
        }
    }
}
