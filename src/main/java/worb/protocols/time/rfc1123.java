package worb.protocols.time;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.StringTokenizer;
import java.util.TimeZone;

public class rfc1123 extends CommonTime
{
	private static final String wkday[]=
		{	"Mon",
			"Tue",
			"Wed",
			"Thu",
			"Fri",
			"Sat",
			"Sun"
		};
	private static final String month[]= 
		{
			"Jan",
			"Feb",
			"Mar",
			"Apr",
			"May",
			"Jun",
			"Jul",
			"Aug",
			"Sep",
			"Oct",
			"Nov",
			"Dec"
		};
	private	GregorianCalendar time =null;

public rfc1123(GregorianCalendar t){
	// Keeps the instant of t in a GMT calendar, whatever the zone of t.
	time = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
	time.setTime(t.getTime());
}

public rfc1123(Asctime t){
	GregorianCalendar z=t.getDate();
	time = new GregorianCalendar(z.get(Calendar.YEAR), z.get(Calendar.MONTH), z.get(Calendar.DAY_OF_MONTH), z.get(Calendar.HOUR_OF_DAY), z.get(Calendar.MINUTE), z.get(Calendar.SECOND));
}

public rfc1123(rfc850 t){
	GregorianCalendar z=t.getDate();
	time = new GregorianCalendar(z.get(Calendar.YEAR), z.get(Calendar.MONTH), z.get(Calendar.DAY_OF_MONTH), z.get(Calendar.HOUR_OF_DAY), z.get(Calendar.MINUTE), z.get(Calendar.SECOND));
}

public Asctime getAsctime(){
	return new Asctime(this);
}

public byte[]	getBytes(){
	return getString().getBytes();
}

/**
 * Returns the internal calendar, and an Asctime built from this object shares it.
 */
public GregorianCalendar
	getDate(){
	return time;
}

public rfc850
	getRfc850(){
	return new rfc850(this);
}

/**
 * The calendar's fields are printed as they stand and " GMT" is appended; a time built from a
 * GregorianCalendar is held in GMT. Example: "Sun, 06 Nov 1994 08:49:37 GMT".
 */
public String getString()
{
	String s=null;
	// wkday starts on Monday, Calendar.DAY_OF_WEEK starts on Sunday (1)
	s=new String(wkday[(time.get(Calendar.DAY_OF_WEEK)+5)%7]) + "," ;
	s+=" "+printIn2DIGIT(time.get(Calendar.DAY_OF_MONTH));
	s+=" "+month[time.get(Calendar.MONTH)];
	s+=" "+printIn4DIGIT(time.get(Calendar.YEAR));
	s+=" "+printIn2DIGIT(time.get(Calendar.HOUR_OF_DAY)); 
	s+=":"+printIn2DIGIT(time.get(Calendar.MINUTE));
	s+=":"+printIn2DIGIT(time.get(Calendar.SECOND));
	s+=" GMT";
	return s;
}

	/* ASSUMPTION: Month is case sensitive */
        static boolean isMonth(
                String month_comp
                ){
                boolean	found=false;
                int i=0;
                // Exact, case-sensitive match against the three-letter month names.
                while (!found && i<12){
                        found=month[i++].equals(month_comp);
                }
                return found;
        }

public static final boolean isRfc1123(byte tbuf[])
{
		boolean isRfc1123=false;
		// get the tokenizer
		String d= new String(tbuf);
		// Exactly six tokens are required. A trailing space, as in the test string, is removed by
		// trim.
		StringTokenizer st=new StringTokenizer(d.trim());
		// get week day
		if (st.countTokens() == 6)
		{
			// The comma after the weekday becomes a space and is trimmed away, so "Sun," becomes
			// "Sun".
			String pdWkDay= st.nextToken().replace(',', ' ').trim();
			//	ignore day of month
			String pdDay  = st.nextToken();
			String pdMonth= (st.nextToken()).trim();
			// 	ignor year 
			String pdYear = st.nextToken();
			//	get time 8:40
			String pdTime = st.nextToken(); 
			//	get timezone
			String pdZone = st.nextToken(); 
			// The zone token must be exactly "GMT". Day of month and year are taken only to
			// advance the tokenizer.
			if (pdZone.equals("GMT"))
				isRfc1123= isWkday(pdWkDay) && 
						isMonth(pdMonth) && isTime(pdTime);
		}
		return isRfc1123;
}
        static boolean isWkday(
                String wkday_comp
                ){
                boolean found=false;
                int i=0;
                while (!found && i<7){
                        found=wkday[i++].equals(wkday_comp);
                }
                return found;
        }


public static void main(String argv[])
{
	// Pacific time zone with daylight saving rules
	String ids[];
	ids=(TimeZone.getAvailableIDs(-8 * 60 * 60 * 1000));
	if (ids.length == 0)
		System.exit(0);
	SimpleTimeZone PST=new SimpleTimeZone(-8 * 60 * 60 * 1000, ids[0]);  
	PST.setStartRule(Calendar.APRIL,1, Calendar.SUNDAY,2*60*60*1000); // first-sunday-in-April 2am 
	PST.setEndRule(Calendar.OCTOBER, -1,Calendar.SUNDAY, 2*60*60*1000);   //last-sunday-in-October 2am
	GregorianCalendar n=new GregorianCalendar(PST);  	
	Date d=new Date();
	n.setTime(d);

	//reference rfc1123
	rfc1123  x=new rfc1123(n);
	// The printed string shows the time of n in GMT.
	System.out.println( " Time :"+x.getString());
	System.out.println( " Time :"+d);
	
	//scenario
	//use the rfc1123 string for 08:49:37 06-Nov-1994 Sun
	String test=new String("Sun, 06 Nov 1994 08:49:37 GMT ");

	System.out.print(test+ " is ");
	if (!isRfc1123(test.getBytes()))
		System.out.print(" *NOT* ");
	System.out.println(" RFC1123 ");
}
}
