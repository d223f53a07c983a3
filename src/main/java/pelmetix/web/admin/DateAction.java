/*
 * Works out the day of the week for the first of a month and prints that month as a calendar grid
 * to standard output. The reduce endpoint takes the year and month from a "yyyy-MM-dd..." string,
 * or from the current date when none is given. It passes them to date(), which builds a table of
 * weekdays for each New Year's Day from 1900 on. It then adds up the month lengths to find the
 * weekday of the 1st. Both endpoints return an empty response body, so the calendar is seen only
 * on the console.
 */
package pelmetix.web.admin;

import java.util.Date;

import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/admin/dates")
public class DateAction {
    /**
     * Base year for the table. It also offsets Date.getYear(), which counts years from 1900.
     */
    final static int N = 1900;


    //推算某天为星期几
    @RequestMapping("/reduce")
    @ResponseBody
    private String reduce(String date, Model model){
        Date dates;
        int year = 0000;
        int month = 00;
        int day = 00;
        // Empty or missing input falls back to today. getMonth() is zero-based, hence the +1.
        if (date == null || date.length()<1){
            dates = new Date();
            year =  (dates.getYear() + N);
            month = (dates.getMonth() + 1);
            day = (dates.getDate());
        } else {
            //格式: yyyy-MM-ddTHH:mm
            year = Integer.parseInt(date.substring(0,4));
            // Fixed positions: characters 0-3 are the year, 5-6 the month and 8-9 the day. A
            // shorter string throws. The parsed day is not passed on.
            month = Integer.parseInt(date.substring(5,7));
            day =  Integer.parseInt(date.substring(8,10));
        }
        date(year,month);
        System.out.println();
        return "";
    }

    @RequestMapping("/add")
    @ResponseBody
    private String add(String date){
        return "";
    }





    //计算该年是否是闰年
    static boolean LeapYear(int year)
    {
        // Gregorian rule: every 400th year is a leap year, and so is every 4th year that is not a
        // century year. So 2000 is a leap year and 1900 is not.
        if (year % 400 == 0 || (year % 4 == 0 && year % 100 != 0))
            return true;
        else
            return false;
    }


    //Year是年，Month是月，n是1900年元旦对应的星期
    public   void date(int Year, int Month) {
        // Weekdays are numbered 0 for Sunday up to 6 for Saturday, matching the header row. Here 1
        // marks the 1st of January 1900 as a Monday.
        int n = 1;
        //数组month存放该年中各月各有多少天
        int[] month = {0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
        // year[k] holds the weekday of the 1st of January in 1900+k. With 1001 entries it covers
        // 1900 through 2900, which matches the range check below.
        int[] year = new int[1001];
        int day, i;
        year[0] = n;
        //数组year存放从1900年起，各年1月1日为星期几
        for (i = 1; i < year.length; i++) {
            int days = 365;
            // The length of the previous year, 1900+i-1, moves the weekday forward. Example: 1900
            // is not a leap year, so year[1] = (1 + 365) % 7 = 2, a Tuesday.
            if (LeapYear(i + N - 1)) {
                days = 366;
                year[i] = (year[i - 1] + days) % 7;
            }
            else
                year[i] = (year[i - 1] + days) % 7;
        }
        // 判断输入的年份数值是否在范围内
        if (Year > 2900 || Year < N) {
            System.out.println("输入年份不合法,请重新输入!");
        } else {
            // 判断输入的月分数值是否在范围内
            if (Month > 12 || Month < 1) {
                System.out.println("输入月份不合法,请重新输入!");
            } else {
                System.out.println("星期日     星期一     星期二    星期三     星期四     星期五     星期六   ");
                System.out.println();
                // 判断是否为闰年
                if (LeapYear(Year)) {
                    // The month table is local to each call, so setting February to 29 does not
                    // carry over to later calls.
                    month[2] = 29;
                }
                day = 0;
                // 求该月1日到该年元旦间隔的天数
                for (i = 1; i < Month; i++)
                // 对其求和
                {
                    day = day + month[i];
                }
                // Example: March 1900 gives day = 31 + 28 = 59, then (1 + 59) % 7 = 4. So the 1st
                // falls on Thursday, printed after four blank cells.
                day = (year[Year - N] + day) % 7;
                    for (i = 0; i < 7; i++) {
                        if (day == i) {
                            // 在某日显示 1 号
                            System.out.print("  1   ");
                            // 当其为星期六时换行
                            if (day == 6) {
                                System.out.println();
                            }
                            break;
                        }
                        // 其他日显示空格
                        else {
                            System.out.print("      ");
                        }
                    }
                    // 显示后面待定数字
                    for (i = 2; i <= month[Month]; i++) {
                        // 个数值小于10时显示为一个数位
                        if (i < 10) {
                            System.out.print("  " + i + "   ");
                        }
                        // 否则显示成两个数位
                        else {
                            System.out.print(" " + i + "   ");
                        }
                        // 当其为星期六时换行
                        if ((day + i - 1) % 7 == 6) {
                            System.out.println();
                        }
                    }
                }

        }

    }
}
