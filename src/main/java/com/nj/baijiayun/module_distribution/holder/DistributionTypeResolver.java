/*
 * Maps a distributed course to the holder class that draws it; every course gets the covered
 * course row, whatever its data.
 */
package com.nj.baijiayun.module_distribution.holder;

import com.nj.baijiayun.module_distribution.bean.DtbCourseBean;

/**
 * Picks the holder of a distributed course: the course row with its cover.
 */
public class DistributionTypeResolver {
    public Class<DtbCourseWIthCoverHolder> resolve(DtbCourseBean course) {
        return DtbCourseWIthCoverHolder.class;
    }
}
