/*
 * Builds an Excel sheet listing the REST endpoints found by annotation scanning and sends it to
 * the caller as a download. service asks createExcel for the file. createExcel scans for classes
 * carrying the JAX-RS Path annotation, checks that the caw application's ear exists as a directory
 * under the JBoss deployments folder, and hands the class set to exportToExcel. exportToExcel
 * writes a header row, then one row per public method that has its own Path annotation, taking
 * URI, operation, description, verb, inputs and output from reflection and the Caw web-service
 * annotations. ExcelLib.workbookToFile turns the workbook into a file, and service copies that
 * file's bytes into the response.
 */
package com.zaldator.web.servlet;

import com.zaldator.CawConfig;
import com.zaldator.core.server.config.ConfigUtil;
import com.zaldator.core.server.config.ConfigurationResourceProvider;
import com.zaldator.core.server.config.PathConfigResourceProvider;
import com.zaldator.core.share.annotation.CawWsMethod;
import com.zaldator.core.share.annotation.CawWsMethodSkip;
import com.zaldator.core.share.annotation.CawWsParam;
import com.zaldator.core.share.annotation.CawWsReturn;
import com.zaldator.core.share.app.App;
import com.zaldator.core.share.app.AppManager;
import com.zaldator.core.share.lib.ExcelLib;
import com.zaldator.core.share.lib.FileLib;
import com.zaldator.logging.CawLog;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.RichTextString;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

@WebServlet(name = "ExportWsExcelServlet", urlPatterns = "/test/exportWs")
public class ExportWsExcelServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	/**
	 * An empty response is sent when createExcel returns null or a file that does not exist, or
	 * when the file yields no bytes. The stream is obtained before the try so the finally block
	 * closes it on every path, early returns included. IOExceptions are logged rather than
	 * rethrown.
	 */
	@Override
	public void service(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		request.setCharacterEncoding("UTF-8");
		response.setCharacterEncoding("UTF-8");
		OutputStream out = response.getOutputStream();
		try {
			File file = createExcel();

			if (file == null || (!file.exists())) {
				return;
			}
			byte[] buf = null;
			buf = FileLib.getBytes(file);
			if (buf == null) {
				return;
			}
			// 需要在响应头里面加一个参数Content-Disposition，就可以用弹出下载框的形式下载了
			String outputFileName = "ws.xlsx";
			// Encoding leaves the fixed name unchanged; a name with spaces or non-ASCII characters
			// would be percent-encoded, with spaces becoming +.
			outputFileName = URLEncoder.encode(outputFileName, "UTF-8");
			response.setCharacterEncoding("UTF-8");
			response.setHeader("Content-Disposition", "attachment; " + "filename=\"" + outputFileName + "\"");
			response.setContentType("application/x-msdownload;charset=UTF-8");
			out = response.getOutputStream();
			out.write(buf);
			out.flush();
		} catch (IOException e) {
			CawLog.logException(e);
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				CawLog.logException(e);
			}
		}
	}

	/**
	 * Supplies the two descriptor locations that are scanned together with the servlet context;
	 * the returned list rejects modification.
	 */
	private static List<ConfigurationResourceProvider> getConfigResourceProviders() {
		final List<ConfigurationResourceProvider> defaultProviders = new ArrayList<>();
		defaultProviders.add(new PathConfigResourceProvider("/META-INF/faces-config.xml"));
		defaultProviders.add(new PathConfigResourceProvider("/META-INF/app.xml"));
		return Collections.unmodifiableList(defaultProviders);
	}

	/**
	 * Returns null, which service treats as nothing to send, when the caw ear path is not a
	 * directory. Only the class set stored under Path.class in the scan result is exported.
	 */
	private File createExcel() {

		// 取得对注解的反射类
		final HashSet<Class<? extends Annotation>> annotations = new HashSet<>(4, 1.0f);
		Collections.addAll(annotations, Path.class);

		final Map<Class<? extends Annotation>, Set<Class<?>>> annotationMap = ConfigUtil
				.scanAnnotation(getServletContext(), annotations, getConfigResourceProviders(), true);

		App app = AppManager.getApp("caw");
		File ear = FileLib.createJavaFile(CawConfig.getJbossPath("standalone/deployments/" + app.getEar() + ".ear"));

		if (!ear.isDirectory()) {
			return null;
		}

		Set<Class<?>> classList = annotationMap.get(Path.class);

		Workbook wb = exportToExcel(classList);

		return ExcelLib.workbookToFile(wb);
	}

	/**
	 * Lays out six columns (URI, Operation, Info, Request Type, Input, Output) and freezes the
	 * header row. The counter i advances only for methods that are actually written, so rows have
	 * no gaps and the two row styles alternate strictly. The four fonts are created once and
	 * shared by every rich-text run instead of being created per cell.
	 */
	private Workbook exportToExcel(Set<Class<?>> classList) {
		// 生成一个表格
		@SuppressWarnings("resource")
		Workbook wb = new XSSFWorkbook();
		// 生成一个页签
		Sheet sheet = ExcelLib.createSheet(wb, "ws");
		// 生成excel的页面
		Row row = sheet.createRow(0);

		CellStyle headerStyle = ExcelLib.createCellStyle(wb, null, true, ExcelLib.row_header_code);

		// 生成表头 ----------------------------------------
		Cell cell = row.createCell(0);
		cell.setCellValue("URI");
		cell.setCellStyle(headerStyle);
		ExcelLib.setColumnWidth(sheet, cell.getColumnIndex(), 60);

		cell = row.createCell(1);
		cell.setCellValue("Operation");
		cell.setCellStyle(headerStyle);
		ExcelLib.setColumnWidth(sheet, cell.getColumnIndex(), 40);

		cell = row.createCell(2);
		cell.setCellValue("Info");
		cell.setCellStyle(headerStyle);
		ExcelLib.setColumnWidth(sheet, cell.getColumnIndex(), 40);

		cell = row.createCell(3);
		cell.setCellValue("Request Type");
		cell.setCellStyle(headerStyle);
		ExcelLib.setColumnWidth(sheet, cell.getColumnIndex(), 13);

		cell = row.createCell(4);
		cell.setCellValue("Input");
		cell.setCellStyle(headerStyle);
		ExcelLib.setColumnWidth(sheet, cell.getColumnIndex(), 80);

		cell = row.createCell(5);
		cell.setCellValue("Output");
		cell.setCellStyle(headerStyle);
		ExcelLib.setColumnWidth(sheet, cell.getColumnIndex(), 80);

		// 固定表头
		sheet.createFreezePane(0, 1);

		CellStyle row1Style = ExcelLib.createCellStyle(wb, null, false, ExcelLib.row_footer_row1);
		CellStyle row2Style = ExcelLib.createCellStyle(wb, null, false, ExcelLib.row_footer_row2);
		// 生成表格 ---------------------------------------
		int i = 0;
		CellStyle cellStyle = null;
		CreationHelper ch = wb.getCreationHelper();

		Font bold_font = wb.createFont();
		bold_font.setItalic(true);
		bold_font.setBold(true);

		Font red_font = wb.createFont();
		red_font.setItalic(true);
		red_font.setBold(true);
		red_font.setColor(IndexedColors.RED.index);

		Font blue_font = wb.createFont();
		blue_font.setColor(IndexedColors.BLUE.index);

		Font orange_font = wb.createFont();
		orange_font.setColor(IndexedColors.ORANGE.index);

		for (Class<?> wsClass : classList) {

			if (wsClass.getAnnotation(Path.class) == null || wsClass.getAnnotation(CawWsMethodSkip.class) != null) {
				continue;
			}
			Path classPath = wsClass.getAnnotation(Path.class);

			// getMethods also returns inherited public methods, so a Path-annotated method from a
			// superclass is listed under this class too.
			for (Method method : wsClass.getMethods()) {

				CawWsMethod cawWsMethod = method.getAnnotation(CawWsMethod.class);

				// CawWsMethod is optional and only enriches the row; a method is listed whenever
				// it has Path and lacks CawWsMethodSkip.
				if (method.getAnnotation(CawWsMethodSkip.class) != null) {
					continue;
				}

				Path methodPath = method.getAnnotation(Path.class);
				if (methodPath == null) {
					continue;
				}
				i = i + 1;
				row = sheet.createRow(i);

				if (i % 2 == 0) {
					cellStyle = row2Style;
				} else {
					cellStyle = row1Style;
				}

				String uri = "http://ip:port/rfws/";
				uri = uri + classPath.value() + "/" + methodPath.value();

				cell = row.createCell(0);
				cell.setCellStyle(cellStyle);
				RichTextString richString = ch.createRichTextString(uri);
				richString.applyFont(0, 20, bold_font);
				richString.applyFont(7, 14, red_font);
				cell.setCellValue(richString);

				cell = row.createCell(1);
				cell.setCellValue(wsClass.getSimpleName() + "/" + method.getName());
				cell.setCellStyle(cellStyle);

				// Defaults to empty so the blue run below spans zero characters when CawWsMethod
				// is absent.
				String info = "";
				if (cawWsMethod != null) {
					info = cawWsMethod.info();
				}
				cell = row.createCell(2);
				cell.setCellStyle(cellStyle);
				richString = ch.createRichTextString(info);
				richString.applyFont(0, info.length(), blue_font);
				cell.setCellValue(richString);

				cell = row.createCell(3);
				cell.setCellStyle(cellStyle);
				// A method with none of these four verb annotations gets an empty cell.
				if (method.getAnnotation(GET.class) != null) {
					cell.setCellValue("GET");
				} else if (method.getAnnotation(POST.class) != null) {
					cell.setCellValue("POST");
				} else if (method.getAnnotation(PUT.class) != null) {
					cell.setCellValue("PUT");
				} else if (method.getAnnotation(DELETE.class) != null) {
					cell.setCellValue("DELETE");
				}

				// These lists hold, per parameter, the length of each field written into input,
				// and are used afterwards to place the colour runs. inDesc is filled only by the
				// CawWsParam branch, which tells the colouring loop which layout was used.
				List<Integer> inName = new ArrayList<Integer>();
				List<Integer> inAno = new ArrayList<Integer>();
				List<Integer> inType = new ArrayList<Integer>();
				List<Integer> inDesc = new ArrayList<Integer>();

				StringBuilder input = new StringBuilder();
				if (cawWsMethod != null) {
					CawWsParam[] params = cawWsMethod.input();

					// Links each annotated Java parameter to the text between the last '=' and the
					// last ')' of its first annotation's toString, so a declared CawWsParam can
					// find its parameter by name. A declared name with no match gets an empty
					// annotation field and only the type given in CawWsParam.
					Map<String, Parameter> paramMap = new HashMap<String, Parameter>();
					for (Parameter par : method.getParameters()) {
						if (par.getAnnotations().length > 0) {
							String name = par.getAnnotations()[0].toString();
							name = name.substring(name.lastIndexOf('=') + 1, name.lastIndexOf(')'));
							paramMap.put(name, par);
						}
					}

					// Each CawWsParam becomes one line of name, annotation, type and desc joined
					// by comma-space. Comparing inName's size with params.length puts CR LF after
					// every line but the last.
					for (CawWsParam param : params) {
						input.append(param.name()).append(", ");

						String ano = "";
						if (paramMap.get(param.name()) != null) {
							ano = paramMap.get(param.name()).getAnnotations()[0].toString();
							// Keeps the simple annotation name, the text between the last '.'
							// before the first '(' and that '('. For example,
							// @javax.ws.rs.QueryParam(...) becomes QueryParam.
							ano = ano.substring(ano.lastIndexOf('.', ano.indexOf('(')) + 1, ano.indexOf('('));
						}
						input.append(ano).append(", ");

						String type = param.type();
						// A type given in CawWsParam wins. Otherwise the parameter's generic type
						// string is cut after its last dot, so class java.lang.String becomes
						// String, and a type with no dot, such as int, stays as it is.
						if (param.type().isEmpty()) {
							if (paramMap.get(param.name()) != null) {
								type = paramMap.get(param.name()).getParameterizedType().toString();
								if (type.lastIndexOf('.') > 0) {
									type = type.substring(type.lastIndexOf('.') + 1);
								}
							}
						}
						input.append(type).append(", ");
						input.append(param.desc());

						inName.add(param.name().length());
						inAno.add(ano.length());
						inType.add(type.length());
						inDesc.add(param.desc().length());

						if (inName.size() < params.length) {
							input.append("\r\n");
						}
					}

				}

				// This fallback runs when there is no CawWsMethod or it declares no inputs: each
				// Java parameter becomes name, annotation and type, with no description. An
				// unannotated parameter, which JAX-RS binds to the request body, gets an empty
				// name and the label HttpEntity.
				if (input.length() == 0) {

					for (Parameter par : method.getParameters()) {
						String name = "";
						String ano = "";
						if (par.getAnnotations().length > 0) {
							String fullname = par.getAnnotations()[0].toString();
							name = fullname.substring(fullname.lastIndexOf('=') + 1, fullname.lastIndexOf(')'));
							ano = fullname.substring(fullname.lastIndexOf('.', fullname.indexOf('(')) + 1, fullname.indexOf('('));
						} else {
							name = "";
							ano = "HttpEntity";
						}
						input.append(name).append(", ");
						inName.add(name.length());

						input.append(ano).append(", ");
						inAno.add(ano.length());

						String type = par.getParameterizedType().toString();
						if (type.lastIndexOf('.') > 0) {
							type = type.substring(type.lastIndexOf('.') + 1);
						}
						input.append(type);
						inType.add(type.length());

						if (inName.size() < method.getParameters().length) {
							input.append("\r\n");
						}

					}
				}

				cell = row.createCell(4);
				richString = ch.createRichTextString(input.toString());
				// Walks the same layout that built input, moving point past each field plus its
				// two-character separator, which is either comma-space or the CR LF ending a line.
				// For id, QueryParam, String, key the orange run covers 4 to 14 and the blue run
				// 24 to 27, and point ends at 29, where the next line starts.
				int point = 0;
				for (int j = 0; j < inType.size(); j++) {
					point = point + inName.get(j) + 2;
					richString.applyFont(point, point + inAno.get(j), orange_font);
					point = point + inAno.get(j) + 2;
					if (inDesc.size() > 0) {
						point = point + inType.get(j) + 2;
						richString.applyFont(point, point + inDesc.get(j), blue_font);
						point = point + inDesc.get(j) + 2;
					} else {
						point = point + inType.get(j) + 2;
					}
				}
				cell.setCellValue(richString);
				cell.setCellStyle(cellStyle);

				int outType = 0;
				int outDesc = 0;
				StringBuilder output = new StringBuilder();
				// The comma-space is always appended here, so the return-type fallback below runs
				// only when CawWsMethod is absent; the blue run later starts at outType + 2 to
				// skip that separator.
				if (cawWsMethod != null) {
					CawWsReturn cawWsReturn = cawWsMethod.output();
					output.append(cawWsReturn.type()).append(", ");
					output.append(cawWsReturn.desc());

					outType = cawWsReturn.type().length();
					outDesc = cawWsReturn.desc().length();
				}

				if (output.length() == 0) {
					// Class.toString prefixes class or interface, and cutting after the last dot
					// leaves List for interface java.util.List; void has no dot and stays as it
					// is.
					String type = method.getReturnType().toString();
					if (type.lastIndexOf('.') > 0) {
						type = type.substring(type.lastIndexOf('.') + 1);
					}
					output.append(type);
					outType = type.length();
				}

				cell = row.createCell(5);
				richString = ch.createRichTextString(output.toString());
				richString.applyFont(0, outType, orange_font);
				if (outDesc > 0) {
					richString.applyFont(outType + 2, outType + 2 + outDesc, blue_font);
				}
				cell.setCellValue(richString);
				cell.setCellStyle(cellStyle);
			}

		}

		return wb;
	}
}
