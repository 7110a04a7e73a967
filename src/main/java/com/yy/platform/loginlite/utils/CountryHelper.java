/*
 * Holds an embedded country table and answers lookups by two-letter code. Each newline-separated
 * line has three fields split on "--"; the static initializer runs load, which parses every line
 * through CountryInfo.parseLine into a fresh list and publishes it in the shared static
 * mCountryList. The three lookup methods scan that list linearly, compare codes case-insensitively
 * and return the first match's name or third field, with an empty string when nothing matches.
 * getCurrentRegionCode also reports a stat event on a hit.
 */
package com.yy.platform.loginlite.utils;

import android.text.TextUtils;

import app.login.sdk.dialog.stat.StatHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CountryHelper {

    /**
     * Used as a regex by String.split; it contains no special characters, so it matches two
     * literal hyphens, and a single hyphen as in "Hong Kong-China" stays inside the name.
     */
    public static final String SEPERATE = "--";

    /**
     * Public and mutable; load replaces it wholesale instead of adding to it, so reloading does
     * not duplicate entries. Whatever other code assigns here is what the lookups see.
     */
    public static List<CountryInfo> mCountryList = new ArrayList<>();

    /**
     * One entry per line as name--code--third field. Codes can repeat (LC and VC each appear
     * twice), and because lookups stop at the first match, the earlier line wins.
     */
    public static final String country = "Angola--AO--244\n" +
            "Afghanistan--AF--93\n" +
            "Albania--AL--355\n" +
            "Algeria--DZ--213\n" +
            "American Samoa--AS--684\n" +
            "Andorra--AD--376\n" +
            "Anguilla--AI--1264\n" +
            "Antigua and Barbuda--AG--1268\n" +
            "Argentina--AR--54\n" +
            "Armenia--AM--374\n" +
            "Ascension--SH--247\n" +
            "Australia--AU--61\n" +
            "Austria--AT--43\n" +
            "Azerbaijan--AZ--994\n" +
            "Bahamas--BS--1242\n" +
            "Bahrain--BH--973\n" +
            "Bangladesh--BD--880\n" +
            "Barbados--BB--1246\n" +
            "Belarus--BY--375\n" +
            "Belgium--BE--32\n" +
            "Belize--BZ--501\n" +
            "Benin--BJ--229\n" +
            "Bermuda--BM--1441\n" +
            "Bolivia--BO--591\n" +
            "Botswana--BW--267\n" +
            "Brazil--BR--55\n" +
            "Brunei--BN--673\n" +
            "Bulgaria--BG--359\n" +
            "Burkina-faso--BF--226\n" +
            "Burma--MM--95\n" +
            "Burundi--BI--257\n" +
            "Cameroon--CM--237\n" +
            "Canada--CA--1\n" +
            "Cayman Islands--KY--1345\n" +
            "Central African Republic--CF--236\n" +
            "Chad--TD--235\n" +
            "Chile--CL--56\n" +
            "China Mainland--CN--86\n" +
            "Colombia--CO--57\n" +
            "Congo--CG--242\n" +
            "Cook Islands--CK--682\n" +
            "Costa Rica--CR--506\n" +
            "Cuba--CU--53\n" +
            "Cyprus--CY--357\n" +
            "Czech Republic--CZ--420\n" +
            "Denmark--DK--45\n" +
            "Djibouti--DJ--253\n" +
            "Dominica Republic--DO--1890\n" +
            "Ecuador--EC--593\n" +
            "Egypt--EG--20\n" +
            "EI Salvador--SV--503\n" +
            "Estonia--EE--372\n" +
            "Ethiopia--ET--251\n" +
            "Fiji--FJ--679\n" +
            "Finland--FI--358\n" +
            "France--FR--33\n" +
            "French Guiana--GF--594\n" +
            "French Polynesia--PF--689\n" +
            "Gabon--GA--241\n" +
            "Gambia--GM--220\n" +
            "Georgia--GE--995\n" +
            "Germany--DE--49\n" +
            "Ghana--GH--233\n" +
            "Gibraltar--GI--350\n" +
            "Greece--GR--30\n" +
            "Grenada--GD--1809\n" +
            "Guam--GU--1671\n" +
            "Guatemala--GT--502\n" +
            "Guinea--GN--224\n" +
            "Guyana--GY--592\n" +
            "Haiti--HT--509\n" +
            "Honduras--HN--504\n" +
            "Hong Kong-China--HK--852\n" +
            "Hungary--HU--36\n" +
            "Iceland--IS--354\n" +
            "India--IN--91\n" +
            "Indonesia--ID--62\n" +
            "Iran--IR--98\n" +
            "Iraq--IQ--964\n" +
            "Ireland--IE--353\n" +
            "Israel--IL--972\n" +
            "Italy--IT--39\n" +
            "Ivory Coast--CI--225\n" +
            "Jamaica--JM--1876\n" +
            "Japan--JP--81\n" +
            "Jordan--JO--962\n" +
            "Kampuchea (Cambodia )--KH--855\n" +
            "Kazakstan--KZ--327\n" +
            "Kenya--KE--254\n" +
            "Korea--KR--82\n" +
            "Kuwait--KW--965\n" +
            "Kyrgyzstan--KG--331\n" +
            "Laos--LA--856\n" +
            "Latvia--LV--371\n" +
            "Lebanon--LB--961\n" +
            "Lesotho--LS--266\n" +
            "Liberia--LR--231\n" +
            "Libya--LY--218\n" +
            "Liechtenstein--LI--423\n" +
            "Lithuania--LT--370\n" +
            "Luxembourg--LU--352\n" +
            "Macao-China--MO--853\n" +
            "Madagascar--MG--261\n" +
            "Malawi--MW--265\n" +
            "Malaysia--MY--60\n" +
            "Maldives--MV--960\n" +
            "Mali--ML--223\n" +
            "Malta--MT--356\n" +
            "Martinique--MQ--596\n" +
            "Mauritius--MU--230\n" +
            "Mexico--MX--52\n" +
            "Moldova, Republic of--MD--373\n" +
            "Monaco--MC--377\n" +
            "Mongolia--MN--976\n" +
            "Montserrat Is--MS--1664\n" +
            "Morocco--MA--212\n" +
            "Mozambique--MZ--258\n" +
            "Namibia--NA--264\n" +
            "Nauru--NR--674\n" +
            "Nepal--NP--977\n" +
            "Netherlands Antilles--AN--599\n" +
            "Netherlands--NL--31\n" +
            "New Zealand--NZ--64\n" +
            "Nicaragua--NI--505\n" +
            "Niger--NE--227\n" +
            "Nigeria--NG--234\n" +
            "North Korea--KP--850\n" +
            "Northern Mariana Islands--MP--1670\n" +
            "Norway--NO--47\n" +
            "Oman--OM--968\n" +
            "Pakistan--PK--92\n" +
            "Panama--PA--507\n" +
            "Papua New Cuinea--PG--675\n" +
            "Paraguay--PY--595\n" +
            "Peru--PE--51\n" +
            "Philippines--PH--63\n" +
            "Poland--PL--48\n" +
            "Portugal--PT--351\n" +
            "Puerto Rico--PR--1787\n" +
            "Qatar--QA--974\n" +
            "Reunion Island--YT--262\n" +
            "Romania--RO--40\n" +
            "Russia--RU--7\n" +
            "Saint Lueia--LC--1758\n" +
            "Saint Vincent--VC--1784\n" +
            "Samoa Western--WS--685\n" +
            "San Marino--SM--378\n" +
            "Sao Tome and Principe--ST--239\n" +
            "Saudi Arabia--SA--966\n" +
            "Senegal--SN--221\n" +
            "Seychelles--SC--248\n" +
            "Sierra Leone--SL--232\n" +
            "Singapore--SG--65\n" +
            "Slovakia--SK--421\n" +
            "Slovenia--SI--386\n" +
            "Solomon Is--SB--677\n" +
            "Somali--SO--252\n" +
            "South Africa--ZA--27\n" +
            "Spain--ES--34\n" +
            "Sri Lanka--LK--94\n" +
            "St.Lucia--LC--1758\n" +
            "St.Vincent--VC--1784\n" +
            "Sudan--SD--249\n" +
            "Suriname--SR--597\n" +
            "Swaziland--SZ--268\n" +
            "Sweden--SE--46\n" +
            "Switzerland--CH--41\n" +
            "Syria--SY--963\n" +
            "Taiwan-China--TW--886\n" +
            "Tajikstan--TJ--992\n" +
            "Tanzania--TZ--255\n" +
            "Timor-Leste--TL--670\n" +
            "Thailand--TH--66\n" +
            "Togo--TG--228\n" +
            "Tonga--TO--676\n" +
            "Trinidad and Tobago--TT--1809\n" +
            "Tunisia--TN--216\n" +
            "Turkey--TR--90\n" +
            "Turkmenistan--TM--993\n" +
            "Uganda--UG--256\n" +
            "Ukraine--UA--380\n" +
            "United Arab Emirates--AE--971\n" +
            "United Kiongdom--GB--44\n" +
            "United States of America--US--1\n" +
            "Uruguay--UY--598\n" +
            "Uzbekistan--UZ--233\n" +
            "Venezuela--VE--58\n" +
            "Vietnam--VN--84\n" +
            "Yemen--YE--967\n" +
            "Yugoslavia--YU--381\n" +
            "Zimbabwe--ZW--263\n" +
            "Zaire--ZR--243\n" +
            "Zambia--ZM--260";

    static {
        // Runs once when the class is first initialized, so the list is filled before any static
        // lookup executes; a false result from load is ignored here.
        load();
    }

    /**
     * 返回当前用户所在国家名字
     */
    public static String getCurrentCountryName() {
        // The device's country code comes from LocaleUtils; an empty value short-circuits to ""
        // before the list is scanned.
        String countryCode = LocaleUtils.getSystemCountry();
        if (TextUtils.isEmpty(countryCode)) {
            return "";
        }

        // The null check covers code that reassigns the public list to null.
        if (mCountryList == null || mCountryList.size() == 0) {
            return "";
        }

        for (CountryInfo info : mCountryList) {
            if (info == null || info.countryCode == null) {
                continue;
            }
            // Case-insensitive, so a system value of "cn" matches the CN line.
            if (info.countryCode.equalsIgnoreCase(countryCode)) {
                // Both the not-found and null-name cases yield "", so callers never receive null
                // from this method.
                return (info.countryName != null) ? info.countryName : "";
            }
        }

        return "";
    }

    /**
     * 返回当前用户所在国家的区域分区
     */
    public static String getCurrentRegionCode() {
        String countryCode = LocaleUtils.getSystemCountry();
        if (TextUtils.isEmpty(countryCode)) {
            return "";
        }

        if (mCountryList == null || mCountryList.size() == 0) {
            return "";
        }

        for (CountryInfo info : mCountryList) {
            if (info == null || info.countryCode == null) {
                continue;
            }
            if (info.countryCode.equalsIgnoreCase(countryCode)) {
                // Reported only on a successful match, once per call; misses return "" without a
                // report.
                StatHelper.report("getCurrentRegionCode", "getCurrentRegionCode", "getCurrentRegionCode", 1);
                // For "US" this returns "1", the third field of that line.
                return info.regionCode;
            }
        }

        return "";
    }

    /**
     * 返回指定国家所在的区域分区
     */
    public static String getRegionCodeByCountryCode(String countryCode) {
        // Same scan as getCurrentRegionCode but with a caller-supplied code and no stat report;
        // null or empty input returns "".
        if (TextUtils.isEmpty(countryCode)) {
            return "";
        }

        if (mCountryList == null || mCountryList.size() == 0) {
            return "";
        }

        for (CountryInfo info : mCountryList) {
            if (info == null || info.countryCode == null) {
                continue;
            }
            if (info.countryCode.equalsIgnoreCase(countryCode)) {
                return info.regionCode;
            }
        }

        return "";
    }


    /**
     * Parses the embedded table and swaps the result in only after every line is processed, so a
     * failure midway leaves the previous list in place. Returns false only when an exception
     * escapes parsing.
     */
    public static boolean load( ) {
        try {
            String[] lines = country.split("\n");
            // Lines that parseLine rejects are skipped, not kept as nulls, so the list holds only
            // complete entries.
            if (lines.length > 0) {
                List<CountryInfo> countryList = new ArrayList<CountryInfo>();
                for (String line : lines) {
                    CountryInfo info = CountryInfo.parseLine(line);
                    if (info != null) {
                        countryList.add(info);
                    }
                }
                mCountryList = countryList;
            }
        } catch (Exception e) {
            // The stack trace is printed and mCountryList keeps whatever it held before.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Serializable value holder; the fields start as "" so an instance built outside parseLine
     * still has non-null strings.
     */
    public static class CountryInfo implements Serializable {
        public String countryName = "";
        public String countryCode = "";
        public String regionCode = "";

        public static CountryInfo parseLine(final String line) {

            // Null or empty input yields null, which load skips.
            if (line == null || line.length() <= 0) {
                return null;
            }

            String[] splits = line.split(SEPERATE);
            // Fewer than three fields means the line is dropped; fields beyond the third are
            // ignored. For example "Canada--CA--1" splits into [Canada, CA, 1].
            if (splits == null || splits.length <= 2) {
                return null;
            }

            CountryInfo countryInfo = new CountryInfo();
            // Fields map by position: name, code, then the third value stored as regionCode.
            countryInfo.countryName = splits[0];
            countryInfo.countryCode = splits[1];
            countryInfo.regionCode = splits[2];
            return countryInfo;
        }
    }
}
