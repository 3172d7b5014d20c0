package worb.protocols.time;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.StringTokenizer;
import java.util.TimeZone;

/* 	Obsolete date format.
*
*   Parsing of the date supposes that the weekday
*   commands will be consistent with the daymonth
*   and daymonth consistents with year.  we automatically
*   accept this input
*/

public class rfc850 extends CommonTime {

	private static final String weekday[]=
		{	"Monday",
			"Tuesday",
			"Wednesday",
			"Thursday",
			"Friday",
			"Saturday",
			"Sunday"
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

public rfc850(GregorianCalendar t){
	// Keeps the instant of t in a GMT calendar, whatever the zone of t.
	time = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
	time.setTime(t.getTime());
}

/*	copies year, month, day of month and time of day;
	no time zone conversion */
public rfc850(Asctime t){
	GregorianCalendar z=t.getDate();
	time = new GregorianCalendar(z.get(Calendar.YEAR), z.get(Calendar.MONTH), z.get(Calendar.DAY_OF_MONTH), z.get(Calendar.HOUR_OF_DAY), z.get(Calendar.MINUTE), z.get(Calendar.SECOND));
}


/*	copies year, month, day of month and time of day;
	no time zone conversion */
public rfc850(rfc1123 t){
	GregorianCalendar z=t.getDate();
	time = new GregorianCalendar(z.get(Calendar.YEAR), z.get(Calendar.MONTH), z.get(Calendar.DAY_OF_MONTH), z.get(Calendar.HOUR_OF_DAY), z.get(Calendar.MINUTE), z.get(Calendar.SECOND));
}

public Asctime getAsctime(){
	return new Asctime(this);
}


        //visible to other protocols
public byte[]   getBytes(){
        return getString().getBytes();
}

/**
 * Returns the internal calendar, and an Asctime built from this object shares it.
 */
public GregorianCalendar
        getDate(){
        return time;
}

public rfc1123
        getRfc1123(){
        return new rfc1123(this);
}


/**
 * Year goes through printIn2DIGIT, so only its last two digits appear: 1994 gives "94", 2005 gives
 * "05". Example output: "Sunday, 06-Nov-94 08:49:37 GMT"; a time built from a GregorianCalendar is
 * held in GMT.
 */
public String getString()
{
	// weekday starts on Monday, Calendar.DAY_OF_WEEK starts on Sunday (1)
	String s=new String(weekday[(time.get(Calendar.DAY_OF_WEEK)+5)%7]) + "," ;
	s+=" "+printIn2DIGIT(time.get(Calendar.DAY_OF_MONTH));
	s+="-"+month[time.get(Calendar.MONTH)];
	s+="-"+printIn2DIGIT(time.get(Calendar.YEAR));
	s+=" "+printIn2DIGIT(time.get(Calendar.HOUR_OF_DAY));
	s+=":"+printIn2DIGIT(time.get(Calendar.MINUTE));
	s+=":"+printIn2DIGIT(time.get(Calendar.SECOND));
	s+=" GMT";
	return s;
}

	/* ASSUMPTION: Month is case sensitive */
	static boolean isMonth(
		String month_year_day
		)
	{
		boolean	found=false;
		// Splits "06-Nov-94" at the dashes into day, month and year. Anything other than three
		// parts is rejected.
		StringTokenizer st=new StringTokenizer(month_year_day.replace('-',' ').trim());
		if (st.countTokens() == 3)
		{
			String day 	= st.nextToken();
			String mon 	= st.nextToken();
			String year 	= st.nextToken();
			try {
				int y=Integer.parseInt(year);
				int d=Integer.parseInt(day);
				// Day and year must each be exactly two characters that parse as nonnegative
				// integers. Only then is the month looked up, exact and case-sensitive.
				if (year.length()==2 &&
				    day.length()==2 && 
				    y>=0 && d>=0)
				{
					int i=0;
					while (!found && i<12){
						found=month[i++].equals(mon);
					}
				}
			}
			catch (java.lang.NumberFormatException z)
			{
				// A non-numeric day or year rejects the whole date.
				return false;
			}
		}
		return found;
	}

public static final boolean isRfc850(byte tbuf[])
{
		boolean isRfc850=false;
		// get the tokenizer
		String d= new String(tbuf);
		// Exactly four tokens are required: weekday with comma, day-month-year, time and zone.
		StringTokenizer st=new StringTokenizer(d.trim());
		// get week day
		if (st.countTokens() == 4)
		{
			// "Sunday," loses its comma here, so the bare full weekday name is compared.
			String pdWdm  = st.nextToken().replace(',', ' ').trim();
			String pdMyd  = st.nextToken().trim();
			String pdTime = st.nextToken();
			String pdZone = st.nextToken();
			// The zone token must be exactly "GMT".
			if (pdZone.equals("GMT"))
			isRfc850=	isWeekday(pdWdm)  &&
					isMonth(pdMyd)    &&
					isTime(pdTime);
		}
		return isRfc850;
}
/* ASSUMPTION: Weekday is case sensitive */
static boolean isWeekday(
                String weekday_comp
                ){
                boolean found=false;
                int i=0;
                // Only full weekday names match, so "Sun" is rejected.
                while (!found && i<7){
                        found=weekday[i++].equals(weekday_comp);
                }
                return found;
        }

public static void main(String argv[])
{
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

	//reference rfc850
	rfc850  x=new rfc850(n);
	System.out.println( " Time :"+x.getString());
	System.out.println( " Time :"+d);
	
	//scenario
	//use the rfc850 string for 08:49:37 06-Nov-94 Sunday
	String test=new String("Sunday, 06-Nov-94 08:49:37 GMT ");

	System.out.print(test+ " is ");
	if (!isRfc850(test.getBytes()))
		System.out.print(" *NOT* ");
	System.out.println(" RFC850 ");
}
}
