/*
 * Imports card rows from a CSV file into the magicdata table and records one groupinfo row for the
 * imported set. importCsv skips the header line, reads the current maximum id, and adds the
 * rairseq and setseq columns when they are missing. Each later line with at least 29
 * comma-separated fields becomes a replace statement with the next id and two sort keys from
 * AppConfig. After the loop it writes setCode, state and the last row's set name and code to
 * groupinfo. It returns that last set name, or an empty string if the file is missing or no line
 * qualifies.
 */
package com.galvodex.mtgfinder;

import com.galvodex.mtgfinder.tools.AppConfig;
import com.galvodex.mtgfinder.tools.CardDatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CsvImporter {
	public String importCsv(String file, CardDatabase database,
			final String setCode, final String state) {
		String result = "";
		File csvFile = new File(file);
		if (!csvFile.exists()) {
			return result;
		}
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(csvFile);
			if (inputStream == null)
				return result;

			InputStreamReader reader = new InputStreamReader(inputStream);
			BufferedReader br = new BufferedReader(reader);
			String s = "";
			// 跳过表头
			s = br.readLine();
			int lastseq = 0;
			String lastSetcode = "";
			String lastSetname = "";
			final String setCodeLiteral = escapeLiteral(setCode);
			final String stateLiteral = escapeLiteral(state);
			try {
				// New ids continue from the current maximum, and each qualifying line increments
				// before use: with a maximum of 120, the first row gets 121 and the next 122.
				lastseq = database
						.queryCount("select max(id) from [magicdata];");

				// 检查稀有度数据和排序数据的列是否存在，不存在则添加
				Boolean hasRarityBase = database.hasTableWithSql("magicdata",
						"rairseq");
				if (!hasRarityBase)
					database.execute(
							"ALTER TABLE magicdata ADD COLUMN rairseq INTEGER DEFAULT 10");
				Boolean hasSetSortBase = database.hasTableWithSql("magicdata",
						"setseq");
				if (!hasSetSortBase) {
					database.execute(
							"ALTER TABLE magicdata ADD COLUMN setseq INTEGER DEFAULT 1000");
					database.execute(
							"CREATE INDEX setseq_data ON magicdata(setseq);");
				}
				// If no row qualifies, groupinfo stores setCode as both the last set name and the
				// last set code.
				lastSetcode = setCodeLiteral;
				lastSetname = setCodeLiteral;
			} catch (Exception e) {
				e.printStackTrace();
				return result;
			}

			try {
				while ((s = br.readLine()) != null) {
					String cardDatas = "";
					// Doubling single quotes lets field text sit inside the quoted '%s' literals
					// of the statement below, and double quotes are stripped entirely.
					s = s.replace("'", "''");
					s = s.replace("\"", "");
					s = s.replace("\"", "");
					final String[] sps = s.split(",");
					// Lines with fewer than 29 fields are skipped without any message, and fields
					// after index 28 are ignored.
					if (sps.length >= 29) {
						lastseq++;
						// 插入卡牌数据整理流程
						int rairseq = AppConfig.indexOfRarity(sps[27]);
						int setseq = AppConfig.indexOfSetCode(sps[10]);
						cardDatas = String
								.format("replace into [magicdata] values(%s, '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s','%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s','%s','%s','%s','%s','%s','%s','%s',%s,%s);",
										lastseq, sps[0], sps[1], sps[2],
										sps[3], sps[4], sps[5], sps[6], sps[7],
										sps[8], sps[9], sps[10], sps[11],
										sps[12], sps[13], sps[14], sps[15],
										sps[16], sps[17], sps[18], sps[19],
										sps[20], sps[21], sps[22], sps[23],
										sps[24], sps[25], sps[26], sps[27],
										sps[28], rairseq, setseq);
						// The result and the values later written to groupinfo are taken from
						// fields 24 and 25 before the insert runs, so they update even when that
						// insert fails.
						result = sps[24];
						lastSetname = sps[24];
						lastSetcode = sps[25];
						try {
							database.execute(cardDatas);
						} catch (Exception e) {
							e.printStackTrace();
							continue;
						}
					}
				}
				// 导入完成后记录分组信息，重复导入时以最后一次为准
				final String sql = String
						.format("replace into [groupinfo] values('%s','%s','%s','%s');",
								setCodeLiteral, stateLiteral, lastSetname, lastSetcode);
				try {
					database.execute(sql);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (inputStream != null)
					inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}
}
