package com.drabelor.bap.components.core;

import com.drabelor.bap.components.core.metadata.JobMetaData;
import com.drabelor.bap.components.core.runtime.RuntimeMessages;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Trasforma il descrittore jxl di un job nel {@link Job} da eseguire.<br>
 * <br>
 * &lt;job name restart end cond notify typeRun maxWait&gt;<br>
 * &nbsp;&lt;step name type runner args cond&gt;<br>
 * &nbsp;&nbsp;&lt;dds&gt;&lt;dd name disp dsname/&gt;&lt;/dds&gt;<br>
 * &nbsp;&nbsp;&lt;params&gt;&lt;param&gt;scheda&lt;/param&gt;&lt;/params&gt;<br>
 * &nbsp;&lt;/step&gt;<br>
 * &lt;/job&gt;<br>
 * <br>
 * Una condizione e' "codice,operatore" (es. "04,LT"), per lo step anche "codice,operatore,step"
 * con riferimento all'indietro; piu' condizioni di uno step sono separate da ';'.
 * La disposizione di una dd e' "iniziale[,finale[,anormale]]" (es. "NEW,CATLG,DEL").
 */
public class JxlParser {

	private DocumentBuilder builder;
	private Job job;

	public JxlParser() throws BapParserException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// nessuna entita' o dtd esterna: il descrittore si legge da solo
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			builder = factory.newDocumentBuilder();
		} catch (Exception x) {
			throw new BapParserException(x);
		}
	}

	/**
	 * Restituisce il job dell'ultimo descrittore analizzato
	 * @return
	 */
	public Job getJob() {
		return job;
	}

	/**
	 * Analizza il descrittore jxl e costruisce il job
	 * @param jxl
	 * @throws BapParserException
	 */
	public void parseString(String jxl) throws BapParserException {
		job = null;
		try {
			job = parseJob(builder.parse(new InputSource(new StringReader(jxl))).getDocumentElement());
		} catch (BapParserException x) {
			throw x;
		} catch (Exception x) {
			throw new BapParserException(Messages.JXL_INVALID.format(x.getMessage()), x);
		}
	}

	private Job parseJob(Element element) throws Exception {
		if (!element.getTagName().equals("job"))
			throw new BapParserException(Messages.JXL_INVALID.format(element.getTagName()));
		Job job = new Job();
		JobMetaData metaData = job.getJobMetaData();
		metaData.setJobName(element.getAttribute("name"));
		metaData.setRestartStepName(attribute(element, "restart"));
		metaData.setEndStepName(attribute(element, "end"));
		metaData.setNotify(attribute(element, "notify"));
		if (element.hasAttribute("typeRun")) {
			TypeRuns typeRun = TypeRuns.getTypeRunByName(element.getAttribute("typeRun"));
			if (typeRun == null)
				throw new BapParserException(Messages.JXL_INVALID.format("typeRun=" + element.getAttribute("typeRun")));
			metaData.setTypeRun(typeRun);
		}
		if (element.hasAttribute("maxWait"))
			metaData.setMaxWait(Integer.parseInt(element.getAttribute("maxWait").trim()));
		if (element.hasAttribute("cond"))
			metaData.setCondition(parseCondition(element.getAttribute("cond"), job, metaData.getJobName()));
		NodeList steps = element.getElementsByTagName("step");
		for (int i = 0; i < steps.getLength(); i++)
			job.getStepCollection().addStep(parseStep((Element) steps.item(i), job));
		return job;
	}

	private Step parseStep(Element element, Job job) throws Exception {
		Step step = new Step(element.getAttribute("name"), Execs.getExecByName(element.getAttribute("type")),
				element.getAttribute("runner"), attribute(element, "args"));
		if (element.hasAttribute("cond")) {
			for (String cond : element.getAttribute("cond").split(";"))
				step.getConditionCollection().addCondition(parseCondition(cond, job, step.name()));
		}
		NodeList dds = element.getElementsByTagName("dd");
		for (int i = 0; i < dds.getLength(); i++) {
			Element dd = (Element) dds.item(i);
			DataDefinition dataDefinition = new DataDefinition();
			dataDefinition.setDdname(dd.getAttribute("name"));
			dataDefinition.setDsname(dd.getAttribute("dsname"));
			dataDefinition.setDisposition(parseDisposition(dd.getAttribute("disp")));
			step.getDdCollection().addDd(dataDefinition);
		}
		NodeList params = element.getElementsByTagName("param");
		for (int i = 0; i < params.getLength(); i++)
			step.getParameterCollection().addParameter(new Parameter(params.item(i).getTextContent()));
		return step;
	}

	/**
	 * Condizione "codice,operatore[,step]"
	 */
	private Condition parseCondition(String text, Job job, String owner) throws Exception {
		String[] parts = text.trim().split(",");
		if (parts.length < 2 || parts.length > 3)
			throw new BapParserException(Messages.CONDITION_INVALID.format(text));
		Step referBack = null;
		if (parts.length == 3) {
			referBack = job.getStepCollection().getStepByname(parts[2].trim());
			if (referBack == null)
				throw new BapParserException(RuntimeMessages.CONDITION_REFERBACK_INVALID.format(owner, parts[2].trim()));
		}
		return new Condition(Codes.getCodeByValue(parts[0].trim()), Operators.getOperatorByName(parts[1].trim()), referBack);
	}

	/**
	 * Disposizione "iniziale[,finale[,anormale]]", con o senza parentesi
	 */
	private Disposition parseDisposition(String text) {
		String[] parts = text.replace("(", "").replace(")", "").split(",");
		Dispositions[] dispositions = new Dispositions[3];
		for (int i = 0; i < parts.length && i < 3; i++) {
			String part = parts[i].trim();
			if (part.length() > 0) {
				dispositions[i] = Dispositions.getDispostionByName(part);
				if (dispositions[i] == null)
					dispositions[i] = Dispositions.UNKNOWN;
			}
		}
		return new Disposition(dispositions[0], dispositions[1], dispositions[2]);
	}

	private String attribute(Element element, String name) {
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}
}
