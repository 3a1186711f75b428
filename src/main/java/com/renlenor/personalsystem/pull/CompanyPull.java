/*
 * Parses an XML stream into a User carrying account fields, a version string, an update URL and a
 * list of vehicles. A vehicle tag creates a new Vechile, and the vehicle tags that follow it fill
 * whichever Vechile was created most recently. Each Tab1 close appends that Vechile to
 * list_vechiles, and Root close gives the list to the user. Any exception returns null, and the
 * finally block closes the stream.
 */
package com.renlenor.personalsystem.pull;

import android.content.Context;
import android.util.Xml;

import com.renlenor.personalsystem.beans.User;
import com.renlenor.personalsystem.beans.Vechile;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CompanyPull {
	/**
	 * The vehicle being filled is a field rather than a local, so its value outlives a call and
	 * carries into the next one.
	 */
	public Vechile vechile = null;
	public List<Vechile> list_vechiles;
	public Context context;

	public CompanyPull(Context context) {
		this.context = context;
	}

	public User findUser(InputStream is) {
		User user = new User();
		// The list is replaced at each call, so an earlier User keeps its own list and this call
		// starts from zero vehicles.
		list_vechiles = new ArrayList<Vechile>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.START_TAG) {
					if ("USERID".equals(parser.getName())) {
						user.setUserId(parser.nextText());

					} else if ("USERNAME".equals(parser.getName())) {
						user.setUserName(parser.nextText());

					} else if ("PASSWORD".equals(parser.getName())) {
						user.setPassword(parser.nextText());

					} else if ("result".equals(parser.getName())) {
						// The result tag's text is stored through setPrivilegr.
						user.setPrivilegr(parser.nextText());
					} else if ("AUTHLEVEL".equals(parser.getName())) {
						user.setAuthlevel(parser.nextText());

					} else if ("AUTHBIT".equals(parser.getName())) {
						user.setAuthbIt(parser.nextText());

					} else if ("CONAME".equals(parser.getName())) {
						user.setConame(parser.nextText());

					} else if ("TEL".equals(parser.getName())) {
						user.setPhone(parser.nextText());

					} else if ("ADDRESS".equals(parser.getName())) {
						user.setAddr(parser.nextText());

					} else if ("EMAIL".equals(parser.getName())) {
						user.setEmail(parser.nextText());
					} else if ("vehicle".equals(parser.getName())) {
						vechile = new Vechile();
						String nextText = parser.nextText();
						vechile.setTeuid(nextText);
						// One text value supplies both the teuid and setLucense.
						vechile.setLucense(nextText);
					}

					// This chain is tested separately from the one above. After nextText the
					// parser sits on that element's end tag, which has the same name, so a name
					// handled above matches nothing here.
					if ("TEUID".equals(parser.getName())) {

					} else if ("TETYPE".equals(parser.getName())) {
						vechile.setTetype(parser.nextText());
					} else if ("TETEL".equals(parser.getName())) {
						vechile.setTetel(parser.nextText());
					} else if ("OWNER".equals(parser.getName())) {
						vechile.setOwner(parser.nextText());
					} else if ("OWNERTEL".equals(parser.getName())) {
						vechile.setOwnerTel(parser.nextText());
					} else if ("OWNERADDR".equals(parser.getName())) {
						vechile.setOwnerAddr(parser.nextText());
					} else if ("pwd".equals(parser.getName())) { // 车辆绑定密码
						vechile.setPwd(parser.nextText());
					} else if ("expiretime".equals(parser.getName())) { // 到期时间
						vechile.setDqrq(parser.nextText());
					} else if ("ver".equals(parser.getName())) { // 版本号
						// ver and appurl are written straight into the user's public fields.
						user.version = parser.nextText();
					} else if ("appurl".equals(parser.getName())) { // 更新地址
						user.updateurl = parser.nextText();
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					if ("Tab1".equals(parser.getName())) {
						// The current vechile is added without being cleared, so its value stays
						// in the field after it is added.
						list_vechiles.add(vechile);
					} else if ("Root".equals(parser.getName())) {
						// The user receives the vehicle list only when Root closes.
						user.setVechile(list_vechiles);
					}
				}
				eventType = parser.next();
			}
			return user;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 读取文本后确保停在结束标签上
	private String safeNextText(XmlPullParser parser) throws XmlPullParserException, IOException {
		// After nextText, if the parser is not on an end tag it moves to the next tag, so a caller
		// resumes from a tag event.
		String result = parser.nextText();
		if (parser.getEventType() != XmlPullParser.END_TAG) {
			parser.nextTag();
		}
		return result;
	}

}
