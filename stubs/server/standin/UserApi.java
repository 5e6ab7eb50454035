// Stands in for the tracking server: account, dealer, captcha, contacts, billing and other user paths.
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

import standin.TrackingServer.Call;
import standin.TrackingServer.Handler;

import static standin.TrackingServer.fail;
import static standin.TrackingServer.listReply;
import static standin.TrackingServer.object;
import static standin.TrackingServer.success;

/** user/*, dealer, captcha, feedback, plugin, contact, group, tag, employee, billing and geocoder. */
final class UserApi {
    private static final Random RANDOM = new Random();

    private UserApi() {
    }

    static void register(Map<String, Handler> routes) {
        routes.put("user/auth", UserApi::auth);
        routes.put("user/logout", c -> {
            c.account();
            c.world.sessions.remove(c.text("hash"));
            return success();
        });
        routes.put("user/get_info", UserApi::info);
        routes.put("user/settings/read", c -> {
            World.Account a = c.account();
            ObjectNode reply = success();
            reply.putObject("settings").put("timeZone", a.timeZone).put("locale", a.locale);
            return reply;
        });
        routes.put("user/register/mobile", UserApi::signUp);
        routes.put("user/password/restore", UserApi::restore);
        routes.put("user/session/push_token/bind", c -> {
            c.account();
            c.world.pushTokens.put(c.text("hash"), c.needText("token"));
            return success();
        });
        routes.put("user/audit/checkin", c -> {
            World.Account a = c.account();
            c.world.checkins.merge(a.id, 1, Integer::sum);
            return success();
        });
        routes.put("dealer/get_ui_config", c -> {
            if (TrackingServer.SERVICE_DOMAIN.equalsIgnoreCase(c.needText("domain"))) {
                // The service's own UI domain, which the app knows by itself: no dealer behind it.
                ObjectNode reply = success();
                reply.putObject("dealer").putNull("id").put("uiDomain", TrackingServer.SERVICE_DOMAIN);
                return reply;
            }
            if (!TrackingServer.DEALER_DOMAIN.equalsIgnoreCase(c.needText("domain"))) {
                throw fail(12, "Unknown UI domain");
            }
            ObjectNode reply = success();
            reply.putObject("dealer").put("id", TrackingServer.DEALER_ID).put("uiDomain", TrackingServer.DEALER_DOMAIN);
            reply.set("settings", c.world.paasSettings());
            return reply;
        });
        routes.put("captcha/create", c -> {
            String id = Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
            c.world.captchas.put(id, String.format("%05d", RANDOM.nextInt(100_000)));
            return success().put("id", id);
        });
        routes.put("feedback/send_email", c -> {
            c.account();
            JsonNode feedback = c.json("feedback");
            if (feedback == null || feedback.path("message").asText().trim().isEmpty()) {
                throw fail(7, "Empty message");
            }
            c.world.feedback.add(feedback);
            return success();
        });
        routes.put("plugin/list", c -> {
            c.account();
            return listReply(c.world.plugins);
        });
        routes.put("contact/list", UserApi::contacts);
        routes.put("tracker/group/list", c -> listReply(c.account().groups));
        routes.put("tag/list", c -> {
            c.account();
            return listReply(c.world.tags);
        });
        routes.put("employee/list", c -> listReply(c.account().id == 1 ? c.world.employees
                : new ArrayList<ObjectNode>()));
        routes.put("billing/transaction/list", UserApi::transactions);
        routes.put("billing/android_inapp/pay", UserApi::pay);
        routes.put("geocoder/get_address", c -> {
            c.account();
            JsonNode location = Call.need("location", c.json("location"));
            return success().put("value", DayPlan.address(location.path("lat").asDouble(),
                    location.path("lng").asDouble()));
        });
    }

    private static JsonNode auth(Call c) {
        World.Account a = c.world.byLogin(c.needText("login"));
        if (a == null || !a.password.equals(c.text("password"))) {
            throw fail(102, "Wrong login or password");
        }
        return success().put("hash", c.world.openSession(a));
    }

    private static JsonNode info(Call c) {
        World.Account a = c.account();
        ObjectNode reply = success();
        reply.putObject("userInfo").put("id", a.id).put("login", a.login).put("title", a.title)
                .put("balance", a.balance).put("bonus", a.bonus).put("locale", a.locale).put("demo", false)
                .put("timeZone", a.timeZone).put("measurementSystem", "metric").put("defaultGeocoder", "osm");
        reply.put("paasId", TrackingServer.DEALER_ID);
        reply.set("paasSettings", c.world.paasSettings());
        reply.put("premiumGis", a.premiumGis);
        World.Account master = a.masterId == null ? null : c.world.accounts.get(a.masterId);
        if (master == null) {
            reply.putNull("master");
        } else {
            reply.putObject("master").put("id", master.id).put("login", master.login).put("title", master.title);
        }
        ArrayNode rights = reply.putObject("privileges").putArray("rights");
        a.rights.forEach(rights::add);
        return reply;
    }

    private static JsonNode signUp(Call c) {
        String login = c.needText("login").trim();
        String password = c.needText("password");
        if (!login.contains("@") || password.length() < 6) {
            throw fail(7, "Invalid login or password");
        }
        if (c.world.byLogin(login) != null) {
            throw fail(206, "Login already in use");
        }
        String zone = c.text("timeZone");
        World.Account a = new World.Account();
        a.id = c.world.newId();
        a.login = login;
        a.password = password;
        a.title = c.text("firstName") != null ? c.text("firstName") : login;
        a.locale = c.text("locale") != null ? c.text("locale") : "en_US";
        a.timeZone = zone != null && ZoneId.getAvailableZoneIds().contains(zone) ? zone : TrackingServer.DEMO_TIME_ZONE;
        a.rights = Arrays.asList("payment_create", "task_update", "tracker_set_output", "tracker_update",
                "tracker_configure", "tracker_register");
        c.world.accounts.put(a.id, a);
        return success().put("activated", true);
    }

    private static JsonNode restore(Call c) {
        String email = c.needText("email");
        String expected = c.world.captchas.remove(c.text("captchaId") == null ? "" : c.text("captchaId"));
        if (expected == null || !expected.equals(c.text("captchaText"))) {
            throw fail(207, "Invalid captcha");
        }
        if (c.world.byLogin(email) == null) {
            throw fail(201, "No user with this e-mail");
        }
        c.world.restoreMails.add(email);
        return success();
    }

    private static JsonNode contacts(Call c) {
        World.Account a = c.account();
        ObjectNode reply = success();
        ArrayNode contacts = reply.putArray("contacts");
        for (World.Contact k : a.contacts) {
            ObjectNode n = contacts.addObject();
            n.setAll(k.info);
            ArrayNode list = n.putArray("trackers");
            for (int id : k.trackerIds) {
                list.add(c.world.trackerJson(c.world.trackers.get(id)));
            }
        }
        ArrayNode trackers = reply.putArray("trackers");
        for (World.Tracker t : c.world.visible(a)) {
            trackers.add(c.world.trackerJson(t));
        }
        return reply;
    }

    private static JsonNode transactions(Call c) {
        World.Account a = c.account();
        long from = c.needTime("from");
        long to = c.needTime("to");
        Integer limit = c.optInt("limit");
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode x : a.transactions) {
            if (x.path("timestamp").asLong() >= from && x.path("timestamp").asLong() <= to) {
                list.add(x);
            }
        }
        list.sort((p, q) -> Long.compare(q.path("timestamp").asLong(), p.path("timestamp").asLong()));
        if (limit != null && list.size() > limit) {
            list = list.subList(0, limit);
        }
        return listReply(list);
    }

    /** Credits the amount in the product id's digits (10 when it has none); an order counts once. */
    private static JsonNode pay(Call c) {
        World.Account a = c.account();
        String order = c.needText("orderId");
        if (c.text("signature") == null || c.json("originalJson") == null) {
            throw fail(215, "Purchase not verified");
        }
        if (!c.world.paidOrders.add(order)) {
            throw fail(13, "Order already processed");
        }
        String product = c.json("originalJson").path("productId").asText("");
        String digits = product.replaceAll("\\D", "");
        double amount = digits.isEmpty() ? 10 : Double.parseDouble(digits);
        World.Account payer = a.masterId == null ? a : c.world.accounts.get(a.masterId);
        payer.balance += amount;
        c.world.transaction(payer, c.now, "In-app payment " + order, 0, amount, null, "payment");
        return success();
    }
}
