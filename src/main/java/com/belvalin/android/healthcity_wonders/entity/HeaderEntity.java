/*
 * Holds the header bar description a page sends: a type, a left item, a right item and a title
 * view, each a nested bean of string and boolean fields. LeftBean extends RightBean, so both sides
 * share the same item fields and the left adds backUrl. TitleViewBean nests SearchMethodsBean for
 * the handler names of the search box's editing events. Only type can be changed through a setter;
 * everything else is read-only through getters, and a getter returns null for a part that was
 * never filled.
 */
package com.belvalin.android.healthcity_wonders.entity;

/**
 * The page's setHeader request: type "init" (clear the bar first) or "update", and the left item,
 * the right item and the title view; a callBackMethod is the page handler a click calls.
 */
public class HeaderEntity {
    /**
     * The only field with a setter, so code can change it after the object is built, for example
     * to switch between init and update handling.
     */
    private String type;
    private LeftBean left;
    private RightBean right;
    private TitleViewBean titleView;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public LeftBean getLeft() {
        return left;
    }

    public RightBean getRight() {
        return right;
    }

    public TitleViewBean getTitleView() {
        return titleView;
    }

    /**
     * A side item: type "title" (text), "image" (a drawable by imgName, or imgUrl) or "back";
     * mark shows a badge.
     */
    public static class RightBean {
        private String type;
        private String title;
        private String imgName;
        private String imgUrl;
        /**
         * The handler is only held here by name as a string; nothing in this class calls it.
         */
        private String callBackMethod;
        /**
         * Defaults to false when the data leaves it out, so no badge unless it is set explicitly.
         */
        private boolean mark;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getImgName() {
            return imgName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getCallBackMethod() {
            return callBackMethod;
        }

        public boolean isMark() {
            return mark;
        }
    }

    /**
     * The left item also carries the page that back returns to.
     */
    public static class LeftBean extends RightBean {
        /**
         * Only the left side has this field; a RightBean never carries a return page.
         */
        private String backUrl;

        public String getBackUrl() {
            return backUrl;
        }
    }

    /**
     * type "title" or "search" (a search box with a placeholder and the page handlers of its
     * events).
     */
    public static class TitleViewBean {
        private String type;
        private String title;
        private String placeholder;
        private String callBackMethod;
        /**
         * Stays null unless the data provides it, so a title-only view has no search handlers.
         */
        private SearchMethodsBean searchMethods;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getPlaceholder() {
            return placeholder;
        }

        public String getCallBackMethod() {
            return callBackMethod;
        }

        public SearchMethodsBean getSearchMethods() {
            return searchMethods;
        }

        public static class SearchMethodsBean {
            /**
             * Each of these three holds the page handler name for one editing event of the search
             * box: begin, end and change.
             */
            private String editingdidbegin;
            private String editingdidend;
            private String editingchanged;

            public String getEditingdidbegin() {
                return editingdidbegin;
            }

            public String getEditingdidend() {
                return editingdidend;
            }

            public String getEditingchanged() {
                return editingchanged;
            }
        }
    }
}
