/*
 * Stand-in data for both store stand-ins (Amazon in-app purchasing and the Google Play billing
 * service): the catalogue in stubs/catalogue.tsv, one item a line as sku, title, description and
 * price, separated by tabs, after a line that says what the file is. A sku that is not in it is
 * unknown to both stores.
 */
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Catalogue
{
	private static final Map<String, String[]> ITEMS = read();

	/** The catalogue, sku to {title, description, price}, in the file's order. */
	public static Map<String, String[]> items()
	{
		return ITEMS;
	}

	private static Map<String, String[]> read()
	{
		Map<String, String[]> items = new LinkedHashMap<String, String[]>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				Catalogue.class.getResourceAsStream("/catalogue.tsv"), StandardCharsets.UTF_8)))
		{
			for (String line = in.readLine(); line != null; line = in.readLine())
			{
				String[] columns = line.split("\t");
				if (columns.length == 4)
					items.put(columns[0], new String[] {columns[1], columns[2], columns[3]});
			}
		}
		catch (IOException e)
		{
			throw new IllegalStateException("catalogue.tsv unreadable", e);
		}
		return items;
	}
}
