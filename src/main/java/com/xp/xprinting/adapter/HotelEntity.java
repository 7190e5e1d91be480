/*
 * Plain data holder: a list of tag groups, each with a group name and a list of entries holding
 * one tag name.
 */
package com.xp.xprinting.adapter;

import java.util.ArrayList;

public class HotelEntity {
        public ArrayList<TagsEntity> allTagsList;


        public class TagsEntity {
            public String tagsName;
            public ArrayList<TagInfo> tagInfoList;

            public class TagInfo {
                public String tagName;
            }
        }
    }
