/*
 * Turns an attention-user result into a flat, alphabetically indexed list for display. setData
 * stores the result, clears the list and rebuilds it, sorting users by the pinyin of their display
 * name and inserting a one-letter header string before each new initial. The list therefore mixes
 * String headers and UserInfo entries, and callers of getItem must check which type they get.
 * getMainName supplies the display name used for both sorting and grouping.
 */
package com.valvarel.feature.yabe.utils;

import android.content.Context;

import com.valvarel.common.DeviceInfo;
import com.valvarel.feature.yabe.protocol.models.AttentionUserResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * 管理好友名单
 */
public class FriendManager implements Serializable {

    private static final long serialVersionUID = 4210319909720066565L;

    /**
     * The same list object is handed out by getList, so callers see every later rebuild or clear.
     */
    private List mItems = new ArrayList();

    // 需要对好友排序
    private UserComparator comparatorUser = new UserComparator();

    private Context context;

    public FriendManager(Context context) {
        this.context = context;
    }

    private AttentionUserResult attentionUserResult;

    // 根据UserInfo 备注，通讯录nick，和 nickname 三者哪一个存在就取用哪一个
    public static String getMainName(AttentionUserResult.UserInfo user) {
        String s = "";
        if (!DeviceInfo.isEmpty(user.markName)) {
            s = user.markName;
        } else if (!DeviceInfo.isEmpty(user.address_book_nickname)) {
            s = user.address_book_nickname;
        } else {
            s = user.nickname;
        }

        return s;
    }

    private void initData() {

        // Sorts the result's own array in place, so the caller's AttentionUserResult is reordered
        // too.
        Arrays.sort(attentionUserResult.data.list, comparatorUser); // 排序

        // Initial of the previous user; '\0' ensures a header is added before the first user.
        char str = '\0';
        String letter;
        for (int i = 0; i < attentionUserResult.data.list.length; i++) {
            // Only the first character of the display name is converted, so an empty display name
            // makes charAt throw.
            letter = AppInitializer.getInstance(context).toPinyin(
                    getMainName(attentionUserResult.data.list[i]).charAt(0));

            char realChar = Character.toLowerCase(letter.charAt(0));
            // Initials below 'a', such as digits, are grouped under '#'. Example: sorted users
            // with initials a, b, b give "A", user1, "B", user2, user3.
            char firstLetter = realChar >= 'a' ? realChar : '#';
            if (firstLetter != str) {
                str = firstLetter;
                mItems.add(String.valueOf(firstLetter).toUpperCase());
            }
            mItems.add(attentionUserResult.data.list[i]);
        }
    }

    public void clear() {
        if (mItems != null)
            mItems.clear();
    }

    public int getCount() {
        return this.mItems.size();
    }

    public Object getItem(int position) {
        return this.mItems.get(position);
    }

    public List getList() {
        return mItems;
    }

    class UserComparator implements Comparator {

        public int compareByName(AttentionUserResult.UserInfo user,
                                 AttentionUserResult.UserInfo other) {
            // Each comparison converts both full names to pinyin and lowercases them, so ordering
            // is case-insensitive on the pinyin text.
            return AppInitializer.getInstance(context)
                    .toPinyin(getMainName(user))
                    .toLowerCase()
                    .compareTo(
                            AppInitializer.getInstance(context)
                                    .toPinyin(getMainName(other))
                                    .toLowerCase());
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByName((AttentionUserResult.UserInfo) lhs, (AttentionUserResult.UserInfo) rhs);
        }
    }

    public void setData(AttentionUserResult attentionUserResult) {
        this.attentionUserResult = attentionUserResult;
        mItems.clear();
        initData();
    }

}
