package com.baijiayun.livecore.models.file.homework;

import com.baijiayun.livecore.models.LPUploadDocModel;

/** A homework file the live API took. */
public class LPUploadHomeworkModel extends LPUploadDocModel {
}
