/*
 * Holds the app's user-facing texts in two languages and returns them by key for the selected
 * language. Each row of the label table pairs a lookup key with an English and a Russian text, and
 * the integer locale (0 or 1) picks the column. Because of this, changeLanguage or setLanguage
 * must run before getLabel can return the other language's text. getLanguageLabel names the
 * language a toggle would switch to, and the static fmt helper turns doubles into display strings
 * without a trailing ".0".
 */
package ru.calrinor.contractioncounter;

public class Locales {
	/**
	 * getLabel and getLanguageLabel both read this state. getLabel takes column locale + 1 of a
	 * label row, so the value must stay 0 or 1.
	 */
	private int locale = 0; // locale index 0 - English, 1 - Russian
	/**
	 * Column 0 is the key, which lookup matches while ignoring case. Columns 1 and 2 hold the
	 * English and Russian texts. Keys must differ even when case is ignored, because lookup stops
	 * at the first matching row.
	 */
	private String[][] label = { 
			{ "app name", "Contraction counter", "Счетчик схваток" },
			{ "shvatka", "Contraction", "Схватка" },
			{ "time", "Time", "Время" },
			{ "pause", "Pause", "Интервал" },
			{ "main button pause", "PAUSE", "ИНТЕРВАЛ" },
			{ "main button start", "START", "СХВАТКА" },
			{ "rate app", "Rate App", "Оцените приложение" },
			{ "help", "Help", "Помощь" },
			{ "other apps", "Other Apps", "Другие приложения" },
			{ "exit", "Exit", "Выйти" },
			{ "contractions average", "Conractions average duration", "Средняя длительность схваток" },
			{ "intervals average", "Intervals average duration", "Средняя длительность интервалов" },
			{ "Average duration", "Average duration", "Средняя длительность" },
			{ "contraction", "contractions", "схватки" },
			{ "interval", "intervals", "интервалы" },
			{ "increase", "increased", "увеличились" },
			{ "decrease", "decreased", "уменьшились" },
			{ "not changed", "not changed", "не изменились" }, 
			{ "help article",
            "#\n   About the birth process#   The process of childbirth can be divided into three successive stages: the period of cervical dilatation, bearing-down period ends with the birth of the child, and the final - postpartum period (the expulsion of the placenta). The emergence of labor indicates the beginning of labor.\n   The first stage - the longest one and determined by the individual characteristics of the female body.#\n   About prenatal contractions#   How are you going to know that you really have come childbirth? These prenatal contractions, instead of false and training ones, are regular, frequent and painful, the intervals between such contractions becoming shorter each time. At the beginning of your labor contractions can last for about 10 seconds, and the intervals between these contractions can be stretched up to 30 minutes. Pregnant women, who is waiting for the childbirth from day to day, is advised to be alert and, feeling contractions,  to immediately begin recording start and end of contractions.\n   Eventually contractions should become regular, ie contractions and intervals should last approximately the same time. Experts say that regular contractions that occur every 10-15 minutes, when the hour comes for about 5 contractions indicate the beginning of active labor and the need for mothers to come to the hospital. However, the final decision on what the time you should visit the hospital is up to you! Currently, many pregnant women take the decision to advance his arrival in hospital and waiting for the onset of labor in the department of pathology of pregnancy.#\n   How to use the contraction counter#   Fix the beginning of each contraction you feel clicking the \"Start\" button. When the contraction is over, fix the beginning of the interval by clicking the \"Pause\" button. Gradually the table in the screen center is going to fill with data and after a few contractions recorded the application will give you information on the effectiveness of your contractions. If necessary, you can remove the previous contractions or begin counting session again by clicking the \"Delete\" and \"Reset\" buttons.\n\n   We wish you light childbirth!#\n   Back#\n\n\n",
            "#\n   О родовом процессе#   Процесс родов принято делить на три последовательных этапа: период раскрытия шейки матки (или схваточный период), потужной период, заканчивающийся рождением ребенка, и заключительный - послеродовый период (изгнание плаценты). Появление схваток говорит о начале родовой деятельности.\n   Первый период родов - самый продолжительный по сравнению со всеми последующими и определяется индивидуальными особенностями женского организма.#\n   О предродовых схватках#   Как понять, что у вас действительно наступили роды? Настоящие предродовые схватки отличаются от ложных и тренировочных своей регулярностью, нарастанием частоты и болезненности, интервалы между такими схватками с каждым разом становятся все короче. В начале родовой деятельности ваши схватки могут длиться около 10 секунд, а интервалы между схватками могут растягиваться вплоть до 30 минут. Беременной женщине, со дня на день ожидающей рождения ребенка, важно быть начеку и при ощущении схваток немедля начать фиксировать время начала и окончания схваточной деятельности, чтобы вовремя предупредить отъезд в родильный дом.\n   Со временем схваточная деятельность должна принять регулярный характер, т.е. схватки и интервалы должны длиться приблизительно одно и то же время. Специалисты говорят, что регулярные схватки, происходящие через каждые 10-15 минут, т.е. когда за час происходит около 5 схваток, свидетельствуют о начале активной родовой деятельности и о необходимости роженицы прибыть в роддом. Как правило, такая родовая деятельность говорит о раскрытии шейки матки на 4-5 сантиметров. Однако окончательное решение о времени посещения роддома остается за вами! Известно, что в настоящее время многие беременные женщины принимают решение о заблаговременном приезде в роддом и ожидании начала родов в отделении патологии беременных.#\n   Как пользоваться счетчиком схваток#   Фиксируйте начало каждой схватки, которую вы чувствуете, нажав кнопку \"Схватка\". Приложение начнет отсчет длительности схватки. Когда схватка закончится, зафиксируйте начало интервала, нажав кнопку \"Интервал\". Постепенно таблица в центре экрана начнет заполняться данными и после нескольких зафиксированных схваток приложение выдаст вам информацию об эффективности вашей родовой деятельности, т.е. увеличивается ли продолжительность схваток и уменьшается ли интервалы между ними. При необходимости вы можете удалить предыдущие схватки или же вовсе начать сессию подсчета схваток заново, воспользовавшись кнопками \"Удалить\" и \"Заново\".\n\n   Желаем вам легких родов!#\n   Назад#\n\n\n" },
			{ "basic info", "Press \"START\" button to begin counting", "Нажмите кнопку \"СХВАТКА\" для начала подсчета" },
			{ "restart", "Restart", "Заново" } };

	// format double
	public static String fmt(double d) {
		// A whole value prints with no fraction, so 5.0 gives "5". A value like 2.5 fails the
		// equality test and prints "2.5" through Double.toString. NaN fails too, because (long)
		// NaN is 0. Values too large for a long also fail, since the cast saturates: 1e20 prints
		// "1.0E20".
		if (d == (long) d)
			return String.format("%d", (long) d);
		else
			return String.format("%s", d);
	}

	public String getLanguageLabel() {
		// Returns the name of the language the user would switch to, not the current one. With
		// locale 0 (English) it shows the Russian name, and with 1 the English one, so it pairs
		// with changeLanguage as a toggle label.
		return ((this.locale == 0) ? "Русский язык" : "English language");
	}

	public int changeLanguage() {
		// Cycles 0 → 1 → 0. It returns the new index so callers can keep it, for example to pass
		// to setLanguage later.
		this.locale++;
		if (this.locale > 1)
			this.locale = 0;
		return this.locale;
	}

	public void setLanguage(int language) {
		// There is no range check here. Any value other than 0 or 1 makes getLabel index outside
		// the row and throw ArrayIndexOutOfBoundsException.
		this.locale = language;
	}

	public int get_language() {
		return this.locale;
	}

	public String getLabel(String label_name) {
		// Unknown keys fall through to this placeholder instead of throwing, and so does null,
		// since equalsIgnoreCase returns false for it. A misspelt key therefore shows up on screen
		// as this text.
		String result = "UNTITLED LABEL";
		// This is a linear scan over every row on each call, so its cost grows with the size of
		// the table.
		for (int i = 0; i < this.label.length; i++) {
			if (this.label[i][0].equalsIgnoreCase(label_name)) {
				// The index is offset by one because column 0 holds the key. With locale 1 and the
				// key "EXIT", this returns "Выйти".
				result = this.label[i][this.locale + 1];
				break;
			}
		}

		return result;
	}
}
