package com.melsalia.presenter;

import android.content.Context;

import com.melsalia.constants.AFConfig;
import com.melsalia.constants.SdkGlobals;
import com.galretix.constants.OPSLogConfig;
import com.galretix.model.OPSLogEntity;
import com.galretix.opslog.GalreTixSDK;
import com.melsalia.presenter.pay.PayPresenter;

/**
 * Wraps the log SDK and reports role events by port id.
 */
public class OpsLogManager {
  private GalreTixSDK galreTixSdk;

  public void init(Context context, AFConfig config) {
    OPSLogConfig config1 = new OPSLogConfig();
    config1.setChannelName(config.getSubChannel());
    config1.setAppId(config.getAppId());
    config1.setChannelId(config.getChannel());
    config1.setAppKey(config.getAppKey());
    galreTixSdk = GalreTixSDK.getInstance();
    galreTixSdk.init(context, config1);
  }

  public void destroy(Context context) {
    // A null check lets destroy be called before init.
    if (galreTixSdk != null) {
      galreTixSdk.onDestroy(context);
    }
  }


  /**
   * 按 port_id 上报角色数据：创建角色、登录、支付
   * @param entity 角色信息对象
   */
  public void submitRoleData(Context context, OPSLogEntity entity) {
    if (galreTixSdk != null) {
      // Port ids 4, 2 and 5 map to create role, login and pay; others are dropped.
      if (entity.port_id == 4) {
        galreTixSdk.createRole(context, entity);
      } else if (entity.port_id == 2) {
        galreTixSdk.login(context, entity);
      } else if (entity.port_id == 5) {
        // Pay events get the current pay type and sub-channel written onto the entity before
        // sending.
        entity.pay_method=PayPresenter.payType;
        entity.pay_channel=SdkGlobals.subChannel;
        galreTixSdk.pay(context, entity);
      }
    }
  }

  /**
   * Parses JSON into an entity and then follows the same routing as above.
   */
  public void submitRoleData(Context context, String roleDataJson) {
    OPSLogEntity entity = OPSLogEntity.jsonToBean(roleDataJson);
    submitRoleData(context, entity);
  }
}
