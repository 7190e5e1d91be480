/*
 * Only sets the activity_private_child_folder layout; PrivateFileActivity opens it for any folder
 * tap without saying which folder.
 */
package com.xp.xprinting.activity;

import android.os.Bundle;

import com.xp.xprinting.R;

/**
 * 保险柜文件夹列表页面。
 */
public class PrivateChildFolderActivity extends XBaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_child_folder);
    }
}
