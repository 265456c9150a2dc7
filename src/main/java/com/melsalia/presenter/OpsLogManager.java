/*
 * Forwards role events to the operations-log SDK. init builds the log config from AFConfig's
 * sub-channel, channel, app id and app key, then initializes the SDK singleton. Until init has
 * run, submitRoleData and destroy do nothing. The JSON overload converts the string to an
 * OPSLogEntity and then takes the entity path.
 */
package com.melsalia.presenter;

import android.content.Context;

import com.melsalia.constants.AFConfig;
import com.melsalia.constants.SdkGlobals;
import com.galretix.constants.OPSLogConfig;
import com.galretix.model.OPSLogEntity;
import com.galretix.opslog.GalreTixSDK;
import com.melsalia.presenter.pay.PayPresenter;

public class OpsLogManager {
  /**
   * Null until init runs; the null checks in destroy and submitRoleData treat it as the
   * initialized flag.
   */
  private GalreTixSDK galreTixSdk;

  public void init(Context context, AFConfig config) {
    OPSLogConfig logConfig = new OPSLogConfig();
    logConfig.setChannelName(config.getSubChannel());
    logConfig.setAppId(config.getAppId());
    logConfig.setChannelId(config.getChannel());
    logConfig.setAppKey(config.getAppKey());
    galreTixSdk = GalreTixSDK.getInstance();
    galreTixSdk.init(context, logConfig);
  }

  public void destroy(Context context) {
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
      // Create role, login and pay are reported; other port ids are dropped.
      if (entity.port_id == OPSLogEntity.CREATEROLE) {
        galreTixSdk.createRole(context, entity);
      } else if (entity.port_id == OPSLogEntity.LOGINROLE) {
        galreTixSdk.login(context, entity);
      } else if (entity.port_id == OPSLogEntity.PREPAID) {
        // Pay events are stamped with the current pay type and the global sub-channel just before
        // reporting, which overwrites any values the caller set.
        entity.pay_method=PayPresenter.payType;
        entity.pay_channel=SdkGlobals.subChannel;
        galreTixSdk.pay(context, entity);
      }
    }
  }

  public void submitRoleData(Context context, String roleDataJson) {
    OPSLogEntity entity = OPSLogEntity.jsonToBean(roleDataJson);
    submitRoleData(context, entity);
  }
}
