/*
 * Two-level tree that mirrors the response shape: a root whose content list holds top-level
 * groups, each with a name and a childs list of leaf categories that carry id and name. The nested
 * classes are static, so a JSON mapper can create them without an enclosing instance. Lists are
 * stored and returned as given, so a missing key leaves null rather than an empty list.
 */
package com.calbedor.mobileediting.Entity;

import java.util.List;

/**
 * 我的订阅分类树（bigdata getGroupAndChildren）：{"content":[{"name":..,"childs":[{"id":..,"name":..}]}]}。
 */
public class MyTakeCategoryEntity {

    private List<MyTakeCategoryFather> content;

    public List<MyTakeCategoryFather> getContent() {
        return content;
    }

    public void setContent(List<MyTakeCategoryFather> content) {
        this.content = content;
    }

    // 一级分组
    public static class MyTakeCategoryFather {

        private String name;
        /**
         * The spelling childs matches the response key, so renaming the accessor pair would stop
         * this list from being filled.
         */
        private List<MyTakeCategoryChild> childs;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<MyTakeCategoryChild> getChilds() {
            return childs;
        }

        public void setChilds(List<MyTakeCategoryChild> childs) {
            this.childs = childs;
        }

        // 二级分类，id 即查询订阅稿件时的分类 id
        public static class MyTakeCategoryChild {

            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
