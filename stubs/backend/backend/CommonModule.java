// Stand-in for the app's backend, module Common: provinces, cities, districts and schools from the seed,
// with the user's own choice marked selected; admission batches and college types.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class CommonModule {
    private final Backend b;

    CommonModule(Backend b) {
        this.b = b;
        b.on("Common/getprovince", this::getprovince);
        b.on("Common/getcity", this::getcity);
        b.on("Common/getarea", this::getarea);
        b.on("Common/getschool", this::getschool);
        b.on("Common/getbatch", p -> b.seed.getAsJsonArray("batches"));
        b.on("Common/getschooltype", p -> b.seed.getAsJsonArray("schoolTypes"));
    }

    /** Response{provincelist, cityList}: cityList holds the cities of the user's province, else the first one. */
    private Object getprovince(Map<String, String> p) {
        User u = b.users.get(p.get("userId"));
        JsonArray provinces = b.seed.getAsJsonArray("provinces");
        JsonObject shown = provinces.get(0).getAsJsonObject();
        for (JsonElement e : provinces) {
            if (u != null && code(e).equals(u.province)) shown = e.getAsJsonObject();
        }
        return Backend.obj("provincelist", regions(provinces, "0", u == null ? null : u.province),
                "cityList", regions(shown.getAsJsonArray("cities"), code(shown), u == null ? null : u.city));
    }

    /** GET Common/getcity/<province caption>.do: Response{cityList}. */
    private Object getcity(Map<String, String> p) {
        JsonObject province = find(b.seed.getAsJsonArray("provinces"), p.get("_path"));
        if (province == null) throw new Backend.Fail("没有该省份");
        return Backend.obj("cityList", regions(province.getAsJsonArray("cities"), code(province), null));
    }

    /** city = city caption. Response{areaList, schoolList}: the schools of the user's district, else the first one. */
    private Object getarea(Map<String, String> p) {
        JsonObject city = city(p.get("city"));
        if (city == null) throw new Backend.Fail("没有该城市");
        User u = b.users.get(p.get("userId"));
        JsonArray areas = city.getAsJsonArray("areas");
        JsonObject shown = areas.get(0).getAsJsonObject();
        for (JsonElement e : areas) {
            if (u != null && code(e).equals(u.district)) shown = e.getAsJsonObject();
        }
        return Backend.obj("areaList", regions(areas, code(city), u == null ? null : u.district),
                "schoolList", regions(shown.getAsJsonArray("schools"), code(shown), u == null ? null : u.school));
    }

    /** city, area = captions. Response{schoolList}. */
    private Object getschool(Map<String, String> p) {
        JsonObject city = city(p.get("city"));
        JsonObject area = city == null ? null : find(city.getAsJsonArray("areas"), p.get("area"));
        if (area == null) throw new Backend.Fail("没有该地区");
        User u = b.users.get(p.get("userId"));
        return Backend.obj("schoolList", regions(area.getAsJsonArray("schools"), code(area), u == null ? null : u.school));
    }

    /** The caption of a province, city, district or school code; "" if none. */
    String caption(String code) {
        for (JsonElement pr : b.seed.getAsJsonArray("provinces")) {
            if (code(pr).equals(code)) return caption(pr);
            for (JsonElement ci : pr.getAsJsonObject().getAsJsonArray("cities")) {
                if (code(ci).equals(code)) return caption(ci);
                for (JsonElement ar : ci.getAsJsonObject().getAsJsonArray("areas")) {
                    if (code(ar).equals(code)) return caption(ar);
                    for (JsonElement sc : ar.getAsJsonObject().getAsJsonArray("schools")) {
                        if (code(sc).equals(code)) return caption(sc);
                    }
                }
            }
        }
        return "";
    }

    private JsonObject city(String caption) {
        for (JsonElement pr : b.seed.getAsJsonArray("provinces")) {
            JsonObject city = find(pr.getAsJsonObject().getAsJsonArray("cities"), caption);
            if (city != null) return city;
        }
        return null;
    }

    private static JsonObject find(JsonArray list, String caption) {
        for (JsonElement e : list) {
            if (caption(e).equals(caption)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The region objects the app reads: {caption, code, pcode, selected}. */
    private static List<Object> regions(JsonArray list, String pcode, String selectedCode) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : list) {
            out.add(Backend.obj("caption", caption(e), "code", code(e), "pcode", pcode,
                    "selected", String.valueOf(code(e).equals(selectedCode))));
        }
        return out;
    }

    private static String code(JsonElement e) {
        return e.getAsJsonObject().get("code").getAsString();
    }

    private static String caption(JsonElement e) {
        return e.getAsJsonObject().get("caption").getAsString();
    }
}
