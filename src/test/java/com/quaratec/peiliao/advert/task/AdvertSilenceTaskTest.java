/*
 * Feeds AdvertSilenceTask a successful advert answer directly and checks what it stores under
 * PropertiesUtil.SpKey.AD_SILENCE.
 */
package com.quaratec.peiliao.advert.task;

import com.alibaba.fastjson.JSON;
import com.quaratec.peiliao.advert.model.ADResultDo;
import com.quaratec.peiliao.util.PropertiesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdvertSilenceTaskTest {

	/** The install-time adverts the advert server answers: the first one is kept. */
	@Test
	public void keepsTheFirstAdvert() throws Exception {
		ADResultDo result = new ADResultDo();
		result.setOk(true);
		// The data is a JSON array of two adverts, with ids 5 and 6.
		result.setData("[{\"id\":5,\"appName\":\"拼图\"},{\"id\":6,\"appName\":\"听歌\"}]");
		// doSuccess is called directly instead of running the task.
		new AdvertSilenceTask(null).doSuccess(result);
		String kept = PropertiesUtil.getInstance().getString(PropertiesUtil.SpKey.AD_SILENCE, "");
		// The stored value parses as one JSON object with id 5, the first element of the array.
		assertEquals(5, JSON.parseObject(kept).getIntValue("id"));
	}
}
