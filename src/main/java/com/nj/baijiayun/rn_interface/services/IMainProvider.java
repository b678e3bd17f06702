package com.nj.baijiayun.rn_interface.services;

/**
 * What the main module supplies to React Native: app actions, routing and settings. Installed with
 * {@link ReactNativeService#setMainProvider}.
 */
public interface IMainProvider extends IAppService, IRouterService, IConfigService {
}
