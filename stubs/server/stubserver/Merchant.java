// The app's server stand-in: one merchant account as the server keeps it.
package stubserver;

/**
 * A merchant (repair technician) account. Public fields, read from accounts.json by Gson.
 */
public final class Merchant {

    public int id;
    public String phone;
    public String pwd;
    public String nick_name;
    public String real_name;
    public String card_id;
    public String head;
    public String province_code;
    public String city_code;
    public String area_code;
    /** Child business type ids, comma-joined. */
    public String business_scope;
    /** "1" gold, "2" silver, "3" bronze. */
    public String gold_flag;
    public String alipayId;
    public String lat;
    public String lng;
    public double balance;
    /** Points. */
    public double score;
    /** Id of the merchant who recommended this one (0 = none). */
    public int rec_id;
    public String add_time;
}
