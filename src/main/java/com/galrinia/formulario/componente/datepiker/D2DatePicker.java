/*
 * Restyles the LGoodDatePicker date picker: the calendar button gets a flat look and a
 * gradient-painting UI, and the text field is centred, underlined and tinted while it has focus.
 * Typed input is filtered and auto-slashed into dd/MM/yyyy, and setSettings applies the same
 * pattern as the display and parse format, so the mask and the parser agree. setSettings also sets
 * colours, font and the weekend/today highlight policy. Two helpers turn the selected date, or
 * today when none is selected, into the first and last second of that day as LocalDateTime. A
 * public nested policy limits selectable dates to a fixed range for callers that install it.
 */
package com.galrinia.formulario.componente.datepiker;

import com.github.lgooddatepicker.components.DatePicker;
import com.github.lgooddatepicker.components.DatePickerSettings;
import com.github.lgooddatepicker.optionalusertools.DateHighlightPolicy;
import com.github.lgooddatepicker.optionalusertools.DateVetoPolicy;
import com.github.lgooddatepicker.zinternaltools.HighlightInformation;
import com.galrinia.util.DataUtil;
import com.galrinia.util.ResourceUtil;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Month;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicButtonUI;

public class D2DatePicker extends DatePicker {

    /**
     * COR_PRIMARIA is the accent used for the field underline, the weekday and week-number label
     * backgrounds, hover labels and the enabled button gradient.
     */
    public static final Color COR_PRIMARIA         = new Color(86, 118, 208);
    public static final Color COR_PRIMARIA_CLARA   = new Color(232, 238, 255);
    public static final Color COR_SECUNDARIA       = new Color(86, 118, 208);
    public static final Color COR_PERIGO_CANCELAR  = new Color(255, 107, 129);

    public static final Color COR_FUNDO_BRANCO     = new Color(250, 252, 252);
    public static final Color COR_TEXTO_NORMAL     = new Color(35, 35, 35);
    
    public static final Color COR_GRADIENT_TOP    = new Color(6, 174, 244);
    public static final Color COR_GRADIENT_BOTTOM = new Color(8, 142, 254);
    
    public static final Color COR_GRADIENT_TOP2    = new Color(20, 145, 198);
    public static final Color COR_GRADIENT_BOTTOM2 = new Color(22, 121, 206);

    public D2DatePicker() {

        //customizar botao
        JButton button = super.getComponentToggleCalendarButton();
        button.setBorder(null);
        button.setFocusPainted(false);
        button.setCursor(new Cursor(Cursor.HAND_CURSOR));
        button.setText("");
        button.setIcon(ResourceUtil.get("icons8_sign_up_in_calendar_20px.png").icons().toImageIcon());
        // ButtonUI is an inner class, so it needs this picker instance and can read the colour
        // constants declared above.
        button.setUI(new ButtonUI());

        //customizar textComponent
        super.getComponentDateTextField().setHorizontalAlignment(SwingConstants.CENTER);

        super.getComponentDateTextField().setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, COR_PRIMARIA));

        super.getComponentDateTextField().addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                getComponentDateTextField().setBackground(Color.WHITE);
            }

            @Override
            public void focusGained(FocusEvent e) {
                // The light tint marks the focused field; focusLost resets the background to plain
                // white.
                getComponentDateTextField().setBackground(COR_PRIMARIA_CLARA);
            }
        });
        
        super.getComponentDateTextField().addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                String date = getComponentDateTextField().getText();
                // Up to nine characters already present, only digits and the slash get through, so
                // the field can reach exactly ten characters (dd/MM/yyyy); from ten onward the
                // typed character is replaced with a form-feed rather than consumed.
                if(date.length()<=9){
                    String caracteres = "0987654321/";
                    if (!caracteres.contains(e.getKeyChar() + "")) {
                        e.consume();
                    }                
                }else{
                    e.setKeyChar('\f');
                }

            }

            @Override
            public void keyReleased(KeyEvent e) {
                // Backspace is skipped so that deleting a slash is not immediately undone by
                // reformatting.
                if (e.getKeyCode() != KeyEvent.VK_BACK_SPACE) {
                    JTextField campo = (JTextField) e.getSource();
                    // Formatting counts digits only, ignoring slashes already present: two digits
                    // such as "31" become "31/", four become "dd/MM/", and eight become the full
                    // dd/MM/yyyy; other counts leave the text unchanged.
                    String date = campo.getText().replaceAll("\\D", "");
                    if (!"".equals(date) && date.length() == 2) {
                        campo.setText(date.substring(0, 2) + "/");
                    } else if (!"".equals(date) && date.length() == 4) {
                        campo.setText(date.substring(0, 2) + "/" + date.substring(2, 4) + "/");
                    } else if (!"".equals(date) && date.length() == 8) {
                        campo.setText(date.substring(0, 2) + "/" + date.substring(2, 4) + "/" + date.substring(4, 8));
                    }
                }

            }
        });

    }

    @Override
    public void setSettings(DatePickerSettings dateSettings) {
        // A new DatePickerSettings object is built and configured here and then handed to the
        // superclass, so every setting below comes from this method.
        dateSettings = new DatePickerSettings();
        dateSettings.setBorderCalendarPopup(BorderFactory.createLineBorder(new Color(77, 164, 235), 1));

        Color CYAN = new Color(250, 252, 252);
        Color GREEN = new Color(250, 252, 252);
        Color YELLOW = new Color(250, 252, 252);
        // Each local is passed to several DateArea slots, so changing one recolours all of them;
        // for example, ORANGE (COR_PRIMARIA) feeds the top-left label and the weekday and
        // week-number backgrounds.
        Color ORANGE = this.COR_PRIMARIA;
        Color PINK = new Color(192, 217, 250);
        Color WHITE = Color.WHITE;
        Color BLUE = new Color(35, 35, 35);
        Color RED = Color.WHITE;
        Color MAGENTA = Color.BLACK;

        dateSettings.setColor(DatePickerSettings.DateArea.CalendarBackgroundNormalDates, CYAN);
        dateSettings.setColor(DatePickerSettings.DateArea.BackgroundOverallCalendarPanel, GREEN);
        dateSettings.setColor(DatePickerSettings.DateArea.BackgroundMonthAndYearMenuLabels, YELLOW);
        dateSettings.setColor(DatePickerSettings.DateArea.BackgroundTodayLabel, YELLOW);
        dateSettings.setColor(DatePickerSettings.DateArea.BackgroundClearLabel, YELLOW);
        dateSettings.setColor(DatePickerSettings.DateArea.BackgroundMonthAndYearNavigationButtons, CYAN);
        dateSettings.setColor(DatePickerSettings.DateArea.BackgroundTopLeftLabelAboveWeekNumbers, ORANGE);
        dateSettings.setColor(DatePickerSettings.DateArea.CalendarBackgroundSelectedDate, PINK);
        dateSettings.setColor(DatePickerSettings.DateArea.CalendarBorderSelectedDate, WHITE);
        dateSettings.setColorBackgroundWeekdayLabels(ORANGE, true);
        dateSettings.setColorBackgroundWeekNumberLabels(ORANGE, true);
        dateSettings.setColor(DatePickerSettings.DateArea.TextMonthAndYearMenuLabels, BLUE);
        dateSettings.setColor(DatePickerSettings.DateArea.TextMonthAndYearNavigationButtons, BLUE);
        dateSettings.setColor(DatePickerSettings.DateArea.TextTodayLabel, BLUE);
        dateSettings.setColor(DatePickerSettings.DateArea.TextClearLabel, BLUE);
        dateSettings.setColor(DatePickerSettings.DateArea.CalendarTextNormalDates, MAGENTA);
        dateSettings.setColor(DatePickerSettings.DateArea.CalendarTextWeekdays, RED);
        dateSettings.setColor(DatePickerSettings.DateArea.CalendarTextWeekNumbers, RED);
        dateSettings.setColor(DatePickerSettings.DateArea.BackgroundCalendarPanelLabelsOnHover, this.COR_PRIMARIA);
        dateSettings.setColor(DatePickerSettings.DateArea.TextCalendarPanelLabelsOnHover, YELLOW);
        
        dateSettings.setFontValidDate(new Font("Segoe UI Semibold", Font.PLAIN, 14));
        dateSettings.setHighlightPolicy( new LightHighlightPolicy() );

        // Both era formats use dd/MM/yyyy, matching the slash mask built by the key listener in
        // the constructor.
        dateSettings.setFormatForDatesBeforeCommonEra("dd/MM/yyyy");
        dateSettings.setFormatForDatesCommonEra("dd/MM/yyyy");

        super.setSettings(dateSettings);
    }
    
    public static class ValidaRangeDateVetoPolicy implements DateVetoPolicy{
        @Override
        public boolean isDateAllowed(LocalDate date) {
            LocalDate dataMaxima = LocalDate.of(2099, Month.DECEMBER, 31);
            LocalDate dataMinima = LocalDate.of(1900, Month.DECEMBER, 31);
            // Both bounds are exclusive, so the two boundary days themselves are rejected along
            // with everything outside them.
            return (date.isAfter(dataMinima) && date.isBefore(dataMaxima));
        }
        
    }
    
    
    private static class LightHighlightPolicy implements DateHighlightPolicy
{
	@Override
	public HighlightInformation getHighlightInformationOrNull(LocalDate date)
	{
            // Highlight the current date.
            if (date.isEqual(LocalDate.now())) {
                return new HighlightInformation(new Color(56, 173, 169), new Color(255, 255, 255), "Hoje");
            }

            // Highlight Saturday with a gray background.
            if (date.getDayOfWeek() == DayOfWeek.SATURDAY) {
                return new HighlightInformation(new Color(220, 221, 225), new Color(35, 35, 35), "Sabado");
            }

            // Highlight Sunday with a gray background.
            if (date.getDayOfWeek() == DayOfWeek.SUNDAY) {
                return new HighlightInformation(new Color(220, 221, 225), new Color(35, 35, 35), "Domingo");
            }

            return null;
	}
}

    public class ButtonUI extends BasicButtonUI  {
        public static final int BUTTON_WIDTH = 25;
        public static final int BUTTON_HEIGHT = 25;
        
        @Override
        public void paint(Graphics g, JComponent c) {
            AbstractButton button = (AbstractButton) c;
            Graphics2D g2d = (Graphics2D) g;
            // The gradient is painted only for opaque buttons; rollover takes priority over
            // enabled, and a disabled button gets a grey gradient that repeats every 15 px.
            if (button.isOpaque()) {
                button.setRolloverEnabled(true);
                button.setForeground(Color.white);
                int buttonWidth = button.getWidth();
                if (button.getModel().isRollover()) {
                    GradientPaint gp = new GradientPaint(0, 0, COR_GRADIENT_TOP,
                                                         0, button.getHeight(),
                                                         COR_GRADIENT_BOTTOM);
                    g2d.setPaint(gp);
                } else if (button.isEnabled()) {
                    GradientPaint gp = new GradientPaint(0, 0, COR_GRADIENT_TOP,
                                                         0, button.getHeight(),
                                                         COR_PRIMARIA);
                    g2d.setPaint(gp);
                } else {
                    GradientPaint gp = new GradientPaint(0, 0, Color.LIGHT_GRAY,
                                                         0, 15.000001f,
                                                         Color.GRAY,true);
                    g2d.setPaint(gp);
                }

                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                     RenderingHints.VALUE_ANTIALIAS_ON);

                // The fill height is fixed at 25 px whatever the button's actual height, so a
                // taller button is painted only in its top 25 px.
                g2d.fillRect(0, 0, buttonWidth, 25);
            }
            // The superclass paint then draws the icon and text over the gradient.
            super.paint(g, button);
        }
        
        @Override
        public Dimension getPreferredSize(JComponent c) {
            AbstractButton button = (AbstractButton) c;
            // The preferred size never falls below 25x25 and otherwise follows the current size; a
            // 40x20 button reports 40x25.
            int width = Math.max(button.getWidth(), BUTTON_WIDTH);
            int height = Math.max(button.getHeight(), BUTTON_HEIGHT);
            return new Dimension(width, height);
        }        
    }
    
    public LocalDateTime getDataLocalDateTimeSart() {
        // With no date selected, today is used; the time is then set to 00:00:00 for use as an
        // inclusive start of day.
        LocalDateTime data = DataUtil.asLocalDateTime(getDate() != null?getDate(): LocalDate.now());        
        data = data.withHour(0).withMinute(0).withSecond(0);
        return data;
    }  
    
    
    public LocalDateTime getDataLocalDateTimeEnd() {
        LocalDateTime data = DataUtil.asLocalDateTime(getDate() != null?getDate(): LocalDate.now());
        // Same fallback to today, with the time set to 23:59:59 to serve as the end of the day.
        data = data.withHour(23).withMinute(59).withSecond(59);
        return data;
    }       
    
}
