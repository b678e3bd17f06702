/*
 * Picks the first school out of a school list response and stores it in CacheManager as a JSON
 * string. It walks to the first province, then to that province's first city, then to that city's
 * first school. If the response or any list along the way is null or empty, it returns without
 * calling saveString, so any stored value is left as it was.
 */
package com.nj.baijiayun.module_main.helper.disptachTask;

import com.nj.baijiayun.module_common.utils.GsonUtils;
import com.nj.baijiayun.module_public.bean.PublicSchoolBean;
import com.nj.baijiayun.module_public.bean.PublicSchoolWrapper;
import com.nj.baijiayun.module_public.bean.response.SchoolListResponse;
import com.nj.baijiayun.module_public.helper.config.CacheManager;

import java.util.List;

public class FirstSchoolCache {
    public static void saveFirstSchool(SchoolListResponse schoolListResponse) {
        if (schoolListResponse == null) {
            return;
        }
        List<PublicSchoolWrapper.Province> list = schoolListResponse.getData();
        if (list == null || list.size() < 1) {
            return;
        }
        PublicSchoolWrapper.Province province = list.get(0);
        List<PublicSchoolWrapper.City> citys = province.getCity();
        if (citys == null || citys.size() < 1) {
            return;
        }
        PublicSchoolWrapper.City city = citys.get(0);
        List<PublicSchoolBean> schools = city.getSchools();
        if (schools == null || schools.size() < 1) {
            return;
        }
        // The value is written with the shared Gson instance from GsonUtils, so it can be read
        // back as a PublicSchoolBean.
        CacheManager.getInstance().saveString(GsonUtils.getGson().toJson(schools.get(0)));
    }
}
