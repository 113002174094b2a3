/*
 * Checks JsonUtil's conversions with a nested chat payload round trip and with list parsing and
 * bad input. In the round trip, ChatSo carries a SystemMsgModel as a JSON string, and ChatDo's
 * body carries the ChatSo. Each ChatDo is written to JSON and read back, its body is re-parsed
 * through toString, and the inner content is then parsed once more.
 */
package com.quaratec.peiliao.util;

import android.app.Application;

import com.quaratec.peiliao.model.SystemMsgModel;
import com.quaratec.peiliao.model.chat.ChatDo;
import com.quaratec.peiliao.model.chat.ChatSo;
import com.quaratec.peiliao.model.user.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonUtilTest {

    /**
     * The nested chat payload (ChatDo > ChatSo > SystemMsgModel) survives a round trip, whether the
     * body was set as an object or as its JSON string, because readers re-parse getBody().toString().
     */
    @Test
    public void nestedBodyPrintsBackAsJson() {
        UserModel user = new UserModel();
        user.setUserId(42L);
        user.setNick("nick");
        SystemMsgModel msg = new SystemMsgModel();
        msg.setSocketType((byte) 7);
        msg.setMessage("hello");
        ChatSo so = new ChatSo();
        so.setChatUser(user);
        so.setContentType((byte) 0);
        // The content field holds the inner message as a JSON string, not as an object, so it has
        // to be parsed again with Json2T below.
        so.setContent(JsonUtil.Object2Json(msg));

        // Runs the same checks once with the ChatSo object as body and once with its JSON string,
        // so both forms a sender may set are read back the same way.
        for (Object body : new Object[]{so, JsonUtil.Object2Json(so)}) {
            ChatDo chat = new ChatDo();
            chat.setBody(body);
            ChatDo back = JsonUtil.Json2T(JsonUtil.Object2Json(chat), ChatDo.class);
            ChatSo soBack = JsonUtil.Json2T(back.getBody().toString(), ChatSo.class);
            assertEquals(42L, soBack.getChatUser().getUserId());
            assertEquals("nick", soBack.getChatUser().getNick());
            SystemMsgModel msgBack = JsonUtil.Json2T(soBack.getContent(), SystemMsgModel.class);
            assertEquals("hello", msgBack.getMessage());
            // getSocketType gives the byte 7, which widens for the comparison, so the int literal
            // matches.
            assertEquals(7, msgBack.getSocketType());
        }
    }

    @Test
    public void listsAndBadInput() {
        // The second element has no nick; only its userId is checked.
        List<UserModel> users = JsonUtil.Json2List("[{\"userId\":1,\"nick\":\"a\"},{\"userId\":2}]", UserModel.class);
        assertEquals(2, users.size());
        assertEquals("a", users.get(0).getNick());
        assertEquals(2L, users.get(1).getUserId());
        // Unparsable text and null both give null rather than an exception.
        assertNull(JsonUtil.Json2T("not json", UserModel.class));
        assertNull(JsonUtil.Json2T(null, UserModel.class));
    }
}
