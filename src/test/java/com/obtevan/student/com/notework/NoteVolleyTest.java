/*
 * Checks NoteVolley's request signing and password hashing against sign, an independent rewrite of
 * the signing rule in this test. sign is first pinned to fixed vectors at the timestamp
 * 1500000000000. addKey picks its own timestamp, so its tsignr is then compared to sign over the
 * same values using the ttimestampr that addKey returned.
 */
package com.obtevan.student.com.notework;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求签名（addKey）和密码加密（MD5password），对照 notes/server-api.md §1.2 的测试向量
 */
public class NoteVolleyTest {

    /**
     * Includes an empty value, which signing skips, and a space, symbols and Chinese text to
     * exercise URL encoding.
     */
    static final String[] VALUES = {"13800000000", "E1DB6F0379E148A24BE84916D1457BD0", "1", "", "2", "8675 30~*+/中文"};

    @Test
    public void addKeySignsTheValuesWithTheTimestamp() throws Exception {
        // 签名规则先用文档里的固定时间戳核对
        assertEquals("E077FAC7541536B6F63DAC51626F1EFF", sign(VALUES, "1500000000000"));
        // Even with no values the signature is fixed and non-trivial.
        assertEquals("21A81333B75BD15204B1850EF1447943", sign(new String[0], "1500000000000"));

        Map<String, String> map = new HashMap<>();
        map.put("phone", VALUES[0]);
        map.put("password", VALUES[1]);
        map.put("type", VALUES[2]);
        map.put("channelId", VALUES[3]);
        map.put("deviceType", VALUES[4]);
        map.put("nickName", VALUES[5]);
        Map header = new NoteVolley().addKey(map);
        String ts = (String) header.get("ttimestampr");
        // HashMap order doesn't matter because sign sorts the per-value hashes.
        assertEquals(sign(VALUES, ts), header.get("tsignr"));

        Map emptyHeader = new NoteVolley().addKey(new HashMap());
        assertEquals(sign(new String[0], (String) emptyHeader.get("ttimestampr")), emptyHeader.get("tsignr"));
    }

    @Test
    public void passwordIsUpperCaseMd5() {
        assertEquals("E1DB6F0379E148A24BE84916D1457BD0", NoteVolley.MD5password("123456"));
    }

    /**
     * 文档中的签名：非空的值各自 URL 编码（空格为 %20）后取 MD5，排序后用 & 连接，再接盐和时间戳取 MD5
     */
    static String sign(String[] values, String ts) throws Exception {
        List<String> hashes = new ArrayList<>();
        for (String v : values) {
            // Empty values are left out entirely, so VALUES[3] adds nothing.
            if (v.length() != 0) {
                // URLEncoder turns a space into "+", which the replace makes "%20"; a literal "+"
                // was already encoded as "%2B", so it stays distinct.
                hashes.add(md5(URLEncoder.encode(v, "UTF-8").replace("+", "%20")));
            }
        }
        Collections.sort(hashes);
        StringBuilder sb = new StringBuilder();
        for (String h : hashes) {
            sb.append(h).append("&");
        }
        // With no values the joined string is a single "&", so the MD5 input becomes
        // "&YOUR_SIGN_SALT&" plus the timestamp.
        if (hashes.isEmpty()) {
            sb.append("&");
        }
        return md5(sb + "YOUR_SIGN_SALT&" + ts);
    }

    static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
            // "%02X" gives two upper-case hex digits per byte, the same form as MD5password's
            // expected output.
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
