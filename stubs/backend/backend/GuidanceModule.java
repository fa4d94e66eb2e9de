// Stand-in for the app's backend: the pickers of the education-guidance form. Predict/getregion (the
// province-city-area tree from the seed) and Predict/getbatchbycol (the batches in which a college admits
// students of a source province and of arts or science, seed "enrolment", by the college codes the pickers give).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class GuidanceModule {
    private final Backend b;

    GuidanceModule(Backend b) {
        this.b = b;
        b.on("Predict/getregion", this::getregion);
        b.on("Predict/getbatchbycol", this::getbatchbycol);
    }

    /** Response:[{"<province>":[{"<city>":[{caption, code}]}]}]: each object has one key, the caption. */
    private Object getregion(Map<String, String> p) {
        List<Object> provinces = new ArrayList<>();
        for (JsonElement pr : b.seed.getAsJsonArray("provinces")) {
            List<Object> cities = new ArrayList<>();
            for (JsonElement ci : pr.getAsJsonObject().getAsJsonArray("cities")) {
                List<Object> areas = new ArrayList<>();
                for (JsonElement ar : ci.getAsJsonObject().getAsJsonArray("areas")) {
                    areas.add(Backend.obj("caption", caption(ar), "code", code(ar)));
                }
                cities.add(Backend.obj(caption(ci), areas));
            }
            provinces.add(Backend.obj(caption(pr), cities));
        }
        return provinces;
    }

    /** wlSubject ("1" arts, "2" science), sourceProvince, targetSchool: Response:[{caption, code}], [] if none. */
    private Object getbatchbycol(Map<String, String> p) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : b.seed.getAsJsonArray("enrolment")) {
            JsonObject row = e.getAsJsonObject();
            if (!row.get("college").getAsString().equals(p.get("targetSchool"))
                    || !has(row, "provinces", p.get("sourceProvince")) || !has(row, "wlSubjects", p.get("wlSubject"))) continue;
            for (JsonElement code : row.getAsJsonArray("batches")) {
                for (JsonElement batch : b.seed.getAsJsonArray("batches")) {
                    if (code(batch).equals(code.getAsString())) out.add(Backend.obj("caption", caption(batch), "code", code(batch)));
                }
            }
        }
        return out;
    }

    private static boolean has(JsonObject row, String key, String value) {
        for (JsonElement e : row.getAsJsonArray(key)) {
            if (e.getAsString().equals(value)) return true;
        }
        return false;
    }

    private static String code(JsonElement e) {
        return e.getAsJsonObject().get("code").getAsString();
    }

    private static String caption(JsonElement e) {
        return e.getAsJsonObject().get("caption").getAsString();
    }
}
