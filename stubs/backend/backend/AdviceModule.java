// Stand-in for the app's backend, module Advice: keeps the feedback users send.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class AdviceModule {
    final List<Map<String, String>> feedbacks = new ArrayList<>();

    AdviceModule(Backend b) {
        b.on("Advice/advicefeedbackinfo", this::advicefeedbackinfo);
    }

    /** memberuuid, sourcechannel, productversion, brandmodel, systemversion, systemip, feedbackcontents, feedbacktime, contact. */
    private Object advicefeedbackinfo(Map<String, String> p) {
        if (p.get("feedbackcontents") == null || p.get("feedbackcontents").trim().length() == 0) {
            throw new Backend.Fail("请填写反馈内容");
        }
        feedbacks.add(new LinkedHashMap<>(p));
        return new Backend.Reply("提交成功，感谢您的反馈", "");
    }
}
