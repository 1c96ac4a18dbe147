/*
 * Stores push messages in a local ORMLite table, scoped to the login name that LocalData holds for
 * the current user, and answers read-state queries against that table. Each method fetches the DAO
 * from DatabaseHelper on every call and turns any exception into false. saveAll inserts only
 * messages not yet stored for the user, so read flags set by markAsRead survive later loads.
 */
package com.cydavia.ease.appcatalog.push.message;

import com.cydavia.ease.appcatalog.AppCatalog;
import com.cydavia.ease.appcatalog.utils.DatabaseHelper;
import com.cydavia.sdk.appcatalog.model.PushMessageBean;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.List;

import unnamed.LocalData;

public class PushMessageRepository {
    /**
     * Sets isRead on the current user's row with this psk. Returns true only when at least one row
     * changed, so an unknown psk gives false.
     */
    public static boolean markAsRead(int psk) {
        try {
            Dao<PushMessageBean, Integer> dao = DatabaseHelper.getInstance(AppCatalog.appContext)
                .getPushMessageDao();
            String loginName = currentLoginName();
            UpdateBuilder<PushMessageBean, Integer> builder = dao.updateBuilder();
            builder.where().eq("loginName", loginName).and().eq("psk", psk);
            builder.updateColumnValue("isRead", true);
            int result = builder.update();
            return result > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * When no row matches, the field access on the null result ends in the catch, so a missing
     * message counts as not read.
     */
    public static boolean isRead(int psk) {
        try {
            Dao<PushMessageBean, Integer> dao = DatabaseHelper.getInstance(AppCatalog.appContext)
                .getPushMessageDao();
            String loginName = currentLoginName();
            QueryBuilder<PushMessageBean, Integer> builder = dao.queryBuilder();
            builder.where().eq("loginName", loginName).and().eq("psk", psk);
            PushMessageBean result = builder.queryForFirst();
            return result.isRead;
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean hasUnread(int pushMessageType) {
        try {
            Dao<PushMessageBean, Integer> dao = DatabaseHelper.getInstance(AppCatalog.appContext)
                .getPushMessageDao();
            String loginName = currentLoginName();
            QueryBuilder<PushMessageBean, Integer> builder = dao.queryBuilder();
            Where<PushMessageBean, Integer> where = builder.where();
            where.eq("loginName", loginName).and().eq("isRead", false);
            // Only types 0 and 1 narrow the count by newtype. Any other value, such as -1, counts
            // unread rows of every type for the user.
            if (pushMessageType == 0 || pushMessageType == 1) {
                where.and().eq("newtype", pushMessageType);
            }
            long count = builder.countOf();
            return count > 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean saveAll(List<PushMessageBean> messages) {
        try {
            Dao<PushMessageBean, Integer> dao = DatabaseHelper.getInstance(AppCatalog.appContext)
                .getPushMessageDao();
            String loginName = currentLoginName();
            QueryBuilder<PushMessageBean, Integer> builder = dao.queryBuilder();
            Where<PushMessageBean, Integer> where = builder.where();
            // Each message is stamped with the user and marked unread before the existence check.
            // A psk already stored for this user is skipped, which keeps its stored read flag.
            // Example: with psk 5 stored as read and a list of 5 and 7, only 7 is inserted. An
            // empty list returns true.
            for (PushMessageBean m : messages) {
                m.loginName = loginName;
                m.isRead = false;
                where.reset();
                where.eq("loginName", loginName).and().eq("psk", m.psk);
                // Resetting the builder and attaching the fresh where clause makes each count see
                // only the current psk.
                builder.reset();
                builder.setWhere(where);
                long count = builder.countOf();
                if (count == 0) {
                    dao.create(m);
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static String currentLoginName() {
        return LocalData.getUser(AppCatalog.appContext);
    }
}
