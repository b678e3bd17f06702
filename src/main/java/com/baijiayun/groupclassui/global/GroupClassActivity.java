package com.baijiayun.groupclassui.global;

import androidx.appcompat.app.AppCompatActivity;

public class GroupClassActivity extends AppCompatActivity {
}
