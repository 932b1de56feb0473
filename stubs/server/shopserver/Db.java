// Stands in for the shop server's database: plain objects loaded from seed.json on every start,
// read and changed by ShopServer (and read directly by tests).
package shopserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Db {
    /** checkUp offers an update (status 2) when the app's versionCode is below this; 0 = never. */
    public int latest_version;
    /** Next id for every new row (rec_id, address_id, order_id, log_id, user_id...). */
    public int next_id;
    public List<User> users = new ArrayList<>();
    public List<Category> categories = new ArrayList<>();
    public List<Brand> brands = new ArrayList<>();
    public List<Goods> goods = new ArrayList<>();
    /** Goods ids of get_recommend_goods. */
    public List<Integer> recommend = new ArrayList<>();
    public Home home;
    public List<Region> regions = new ArrayList<>();
    public List<Address> addresses = new ArrayList<>();
    public List<CartRow> cart = new ArrayList<>();
    public List<Favourite> favourites = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<LogRow> account_log = new ArrayList<>();
    public List<Recharge> recharges = new ArrayList<>();

    public static class User {
        public String user_id, user_name, password, ec_salt = "", rank_name = "普通会员", open_id = "";
        public double user_money;
        public int pay_points;
    }

    /** parent_id 0 = first level (Category index); second level = getCateOne groups; third = leaves. */
    public static class Category {
        public int id, parent_id;
        public String name;
    }

    public static class Brand {
        public int brand_id;
        public String brand_name;
    }

    /** Kinds: normal (is_exchange "0"), special sell (normal with is_give_integral "1"), exchange (is_exchange "1",
     *  priced in guobi by exchange_integral). A promotion runs while promote_start <= now < promote_end (unix seconds;
     *  in seed.json they are relative to the start time). goods_number is the stock. */
    public static class Goods {
        public int goods_id, cat_id, brand_id;
        public String goods_name, goods_brief = "";
        public String is_exchange = "0", is_give_integral = "0";
        public double market_price, shop_price, shipping_price, promote_price;
        public long promote_start, promote_end;
        public int exchange_integral, goods_number, click_count, sales_count;
        /** How many pictures goods/view lists. */
        public int pictures = 3;
        public List<Attr> attributes = new ArrayList<>();

        boolean exchange() {
            return "1".equals(is_exchange);
        }
    }

    public static class Attr {
        public String id, attr_names;
        public double shop_price;
    }

    /** A home-page tile: absolute image url, type cat_id / goods_id / "" / anything else (keywords). */
    public static class Link {
        public String url, type, params;
    }

    public static class Home {
        public List<Link> banner;
        public Shouceng shouceng;
        public List<Link> jiatingriyong_floor, jiayongdianqi_floor, muyingyongpin_floor, xiebaozhongbiao_floor,
                shipinyinliao_floor, changtiaotu;
    }

    public static class Shouceng {
        public Link buy;
        public List<Link> other;
    }

    /** region_id 1 = the country; its children are the provinces. */
    public static class Region {
        public int region_id, parent_id;
        public String region_name;
    }

    /** province, city and district are region ids. */
    public static class Address {
        public int address_id;
        public String user_id, consignee, tel, mobile, address;
        public int province, city, district, is_default;
    }

    public static class CartRow {
        public int rec_id, goods_id, num;
        public String user_id, attr_id = "", is_exchange = "0";
    }

    public static class Favourite {
        public int rec_id, goods_id;
        public String user_id;
    }

    /** order_status: 待付款, 待发货, 待确认, 完成, 已关闭. pay_due = money still due (0 once paid). */
    public static class Order {
        public int order_id, address_id, integral;
        public String order_sn, user_id, order_status, extension_code = "";
        public List<Line> lines = new ArrayList<>();
        public double goods_amount, shipping_fee, order_amount, pay_due;
        public long add_time;
    }

    public static class Line {
        public int goods_id, goods_number, exchange_integral;
        public String goods_name, attr_id = "", attr_names = "";
        public double goods_price, shipping_price;
    }

    /** type "user_money" (gold) or "pay_points" (guobi). */
    public static class LogRow {
        public int log_id;
        public String user_id, type, change_desc;
        public double change;
        public long change_time;
    }

    public static class Recharge {
        public String pay_order_sn, user_id;
        public double amount;
    }

    static Db load() {
        try (InputStream in = Db.class.getResourceAsStream("seed.json");
             Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            Db db = new Gson().fromJson(r, Db.class);
            long now = now();
            for (Goods g : db.goods) {
                if (g.promote_price > 0) {
                    g.promote_start += now;
                    g.promote_end += now;
                }
            }
            for (Order o : db.orders) {
                List<Line> seeded = o.lines;
                o.lines = new ArrayList<>();
                for (Line l : seeded) o.lines.add(db.line(db.goods(l.goods_id), l.attr_id, l.goods_number));
                db.total(o);
            }
            return db;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    int nextId() {
        return next_id++;
    }

    User user(String id) {
        for (User u : users) if (u.user_id.equals(id)) return u;
        return null;
    }

    Goods goods(int id) {
        for (Goods g : goods) if (g.goods_id == id) return g;
        return null;
    }

    Category category(int id) {
        for (Category c : categories) if (c.id == id) return c;
        return null;
    }

    List<Category> children(int parent) {
        List<Category> l = new ArrayList<>();
        for (Category c : categories) if (c.parent_id == parent) l.add(c);
        return l;
    }

    /** Whether category cat is category top or lies below it. */
    boolean inCategory(int cat, int top) {
        for (Category c = category(cat); c != null; c = category(c.parent_id)) if (c.id == top) return true;
        return false;
    }

    Brand brand(int id) {
        for (Brand b : brands) if (b.brand_id == id) return b;
        return null;
    }

    Region region(int id) {
        for (Region r : regions) if (r.region_id == id) return r;
        return null;
    }

    String regionName(int id) {
        Region r = region(id);
        return r == null ? "" : r.region_name;
    }

    Address address(int id) {
        for (Address a : addresses) if (a.address_id == id) return a;
        return null;
    }

    CartRow cartRow(int recId) {
        for (CartRow r : cart) if (r.rec_id == recId) return r;
        return null;
    }

    Order order(int id) {
        for (Order o : orders) if (o.order_id == id) return o;
        return null;
    }

    static double round2(double d) {
        return Math.round(d * 100) / 100.0;
    }

    static boolean promoting(Goods g, long now) {
        return g.promote_price > 0 && g.promote_start <= now && now < g.promote_end;
    }

    static Attr attr(Goods g, String attrId) {
        for (Attr a : g.attributes) if (a.id.equals(attrId)) return a;
        return null;
    }

    /** Money price of one unit: the running promotion, else the chosen attribute, else shop_price; 0 for exchange goods. */
    static double unitPrice(Goods g, String attrId) {
        if (g.exchange()) return 0;
        if (promoting(g, now())) return g.promote_price;
        Attr a = attr(g, attrId);
        return a != null ? a.shop_price : g.shop_price;
    }

    Line line(Goods g, String attrId, int num) {
        Line l = new Line();
        Attr a = attr(g, attrId);
        l.goods_id = g.goods_id;
        l.goods_name = g.goods_name;
        l.attr_id = a == null ? "" : a.id;
        l.attr_names = a == null ? "" : a.attr_names;
        l.goods_number = num;
        l.goods_price = unitPrice(g, attrId);
        l.exchange_integral = g.exchange() ? g.exchange_integral : 0;
        l.shipping_price = g.shipping_price;
        return l;
    }

    /** Sums the lines into the amounts; shipping is charged once per line. An unpaid order owes all of its money. */
    void total(Order o) {
        o.goods_amount = 0;
        o.shipping_fee = 0;
        o.integral = 0;
        for (Line l : o.lines) {
            o.goods_amount += l.goods_price * l.goods_number;
            o.integral += l.exchange_integral * l.goods_number;
            o.shipping_fee += l.shipping_price;
        }
        o.goods_amount = round2(o.goods_amount);
        o.shipping_fee = round2(o.shipping_fee);
        o.order_amount = round2(o.goods_amount + o.shipping_fee);
        o.pay_due = "待付款".equals(o.order_status) ? o.order_amount : 0;
    }

    void log(User u, String type, double change, String desc) {
        LogRow r = new LogRow();
        r.log_id = nextId();
        r.user_id = u.user_id;
        r.type = type;
        r.change = change;
        r.change_time = now();
        r.change_desc = desc;
        account_log.add(r);
    }
}
