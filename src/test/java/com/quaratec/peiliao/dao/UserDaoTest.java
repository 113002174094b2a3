/*
 * Robolectric test of the UserDao singleton's stored users. A user saved with isMe set is the one
 * getUser() returns. Peers saved beside it are found by IM id or user id. clear removes both. Each
 * user from the helper carries fixed coin, punch-card and star values so the read-back can check
 * that those fields survive storage.
 */
package com.quaratec.peiliao.dao;

import android.app.Application;
import android.content.Context;

import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.util.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserDaoTest {

    /**
     * Builds a user with aiCoin 100, punchCard true and starLevel 4.5, values the assertions later
     * compare against.
     */
    private static UserModel user(long id, String nick, String imId) {
        UserModel u = new UserModel();
        u.setUserId(id);
        u.setNick(nick);
        u.setImId(imId);
        u.setAiCoin(100);
        u.setPunchCard(true);
        u.setStarLevel(4.5);
        return u;
    }

    /**
     * The logged-in user is read back; a peer saved later (also one parsed from chat JSON of the
     * logged-in user) does not replace it; clear wipes everything.
     */
    @Test
    public void loggedInUserStaysUntilClear() {
        Context context = RuntimeEnvironment.getApplication();
        UserDao dao = UserDao.getInstance(context);
        UserModel me = user(10, "me", "10");
        me.setIsMe(true);
        dao.saveOrUpdateUser(me);

        dao.saveOrUpdateUser(user(20, "peer", "20"));
        // A JSON round-trip copy of me with only the nick changed; the stored nick then reads me2,
        // showing this save updated user 10 and did not add a second "me".
        UserModel meFromChat = JsonUtil.Json2T(JsonUtil.Object2Json(me), UserModel.class);
        meFromChat.setNick("me2");
        dao.saveOrUpdateUser(meFromChat);

        // Reading back through a fresh getInstance call checks the stored row, not the object just
        // saved.
        UserModel stored = UserDao.getInstance(context).getUser();
        assertEquals(10, stored.getUserId());
        assertEquals("me2", stored.getNick());
        assertEquals(100, stored.getAiCoin());
        assertTrue(stored.isPunchCard());
        assertEquals(4.5, stored.getStarLevel(), 0.001);
        UserModel peer = dao.getUserByImId("20");
        assertEquals("peer", peer.getNick());
        // The peer was saved without setIsMe, so it reads back as not me.
        assertFalse(peer.getIsMe());
        assertEquals("peer", dao.getUser(20).getNick());

        dao.clear();
        // After clear both the logged-in user and the peer are gone.
        assertNull(dao.getUser());
        assertNull(dao.getUser(20));
    }
}
