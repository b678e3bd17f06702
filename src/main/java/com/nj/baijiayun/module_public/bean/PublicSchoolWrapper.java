/*
 * Only groups nested types: Gson fills Province.city with City entries, and each City holds its
 * PublicSchoolBean list. Either list is null when its key is absent.
 */
package com.nj.baijiayun.module_public.bean;

import java.util.List;

/**
 * Schools by province and city, as the school list gives them.
 */
public class PublicSchoolWrapper {

    public static class Province {
        private String name;
        private List<City> city;

        public List<City> getCity() {
            return city;
        }
    }

    public static class City {
        private String name;
        private List<PublicSchoolBean> schools;

        public List<PublicSchoolBean> getSchools() {
            return schools;
        }
    }
}
