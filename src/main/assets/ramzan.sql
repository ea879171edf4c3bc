-- Schema and seed rows of the app's local database, run once by DatabaseAccess on first open.
-- A statement ends with ';' at the end of a line. prayertimesupdtd is created by PrayerTimeWrapper.

CREATE TABLE appusers (userid integer, username text, password text, fullname text, mobileno text,
    emailaddress text, deviceid text, notificationid text, cityname text, location text);

CREATE TABLE prayertimes (prayerid integer PRIMARY KEY AUTOINCREMENT, date_for text, fajr text, shurooq text,
    dhuhr text, asr text, maghrib text, isha text, city text, state text, latitude text, longitude text,
    address text, country text, isalrmset1 integer DEFAULT 0, isalrmset2 integer DEFAULT 0,
    isalrmset3 integer DEFAULT 0, isalrmset4 integer DEFAULT 0, isalrmset5 integer DEFAULT 0,
    isalrmset6 integer DEFAULT 0);

CREATE TABLE nizamulauqat (nizamid integer, subdistrictid integer, engdate text, ramzanday text,
    sahertime text, iftaartime text, loaction text);

CREATE TABLE nizamulauqattemp (nizamid integer, subdistrictid integer, engdate text, ramzanday text,
    sahertime text, iftaartime text);

CREATE TABLE masnoondua (dua text, arabicdua text, duadesc text);

CREATE TABLE quranpare (paraid integer, paraname text, paraurd text, isdownload integer DEFAULT 0,
    downloaded text, folderuri text, pages integer, bmpageno integer DEFAULT 0);

CREATE TABLE wallpapers (wallpaperid integer, wallpaperurl text, wallpapertitle text, isdownload integer DEFAULT 0,
    islike integer DEFAULT 0, downloads integer DEFAULT 0, likes integer DEFAULT 0);

CREATE TABLE notification (messageid integer, message text, msgtime text, msgway integer, isread integer,
    type integer, id integer, action integer);

-- The 30 paras of the 13-line Quran; each para's zip on the download host holds its pages.
INSERT INTO quranpare (paraid, paraname, paraurd, isdownload, downloaded, folderuri, pages, bmpageno) VALUES
(1, 'Alif Lam Meem', 'الم', 0, '', '', 20, 0),
(2, 'Sayaqool', 'سيقول', 0, '', '', 20, 0),
(3, 'Tilkal Rusul', 'تلك الرسل', 0, '', '', 20, 0),
(4, 'Lan Tana Loo', 'لن تنالوا', 0, '', '', 20, 0),
(5, 'Wal Mohsanat', 'والمحصنات', 0, '', '', 20, 0),
(6, 'La Yuhibbullah', 'لا يحب الله', 0, '', '', 20, 0),
(7, 'Wa Iza Samiu', 'وإذا سمعوا', 0, '', '', 20, 0),
(8, 'Wa Lau Annana', 'ولو أننا', 0, '', '', 20, 0),
(9, 'Qalal Malao', 'قال الملأ', 0, '', '', 20, 0),
(10, 'Wa A''lamu', 'واعلموا', 0, '', '', 20, 0),
(11, 'Yatazeroon', 'يعتذرون', 0, '', '', 20, 0),
(12, 'Wa Mamin Da''abat', 'وما من دابة', 0, '', '', 20, 0),
(13, 'Wa Ma Ubrioo', 'وما أبرئ', 0, '', '', 20, 0),
(14, 'Rubama', 'ربما', 0, '', '', 20, 0),
(15, 'Subhanallazi', 'سبحان الذي', 0, '', '', 20, 0),
(16, 'Qal Alam', 'قال ألم', 0, '', '', 20, 0),
(17, 'Aqtarabo', 'اقترب', 0, '', '', 20, 0),
(18, 'Qadd Aflaha', 'قد أفلح', 0, '', '', 20, 0),
(19, 'Wa Qalallazina', 'وقال الذين', 0, '', '', 20, 0),
(20, 'A''man Khalaq', 'أمن خلق', 0, '', '', 20, 0),
(21, 'Utlu Ma Oohi', 'اتل ما أوحي', 0, '', '', 20, 0),
(22, 'Wa Manyaqnut', 'ومن يقنت', 0, '', '', 20, 0),
(23, 'Wa Mali', 'وما لي', 0, '', '', 20, 0),
(24, 'Faman Azlam', 'فمن أظلم', 0, '', '', 20, 0),
(25, 'Elahe Yuruddo', 'إليه يرد', 0, '', '', 20, 0),
(26, 'Ha Meem', 'حم', 0, '', '', 20, 0),
(27, 'Qala Fama Khatbukum', 'قال فما خطبكم', 0, '', '', 20, 0),
(28, 'Qadd Sami Allah', 'قد سمع الله', 0, '', '', 20, 0),
(29, 'Tabarakallazi', 'تبارك الذي', 0, '', '', 20, 0),
(30, 'Amma Yatasa''aloon', 'عم', 0, '', '', 20, 0);

INSERT INTO masnoondua (dua, arabicdua, duadesc) VALUES
('Dua for the intention of fasting (Sehri)', 'وَبِصَوْمِ غَدٍ نَّوَيْتُ مِنْ شَهْرِ رَمَضَانَ', 'I intend to keep the fast for tomorrow in the month of Ramadan.'),
('Dua for breaking the fast (Iftar)', 'اللَّهُمَّ إِنِّي لَكَ صُمْتُ وَبِكَ آمَنْتُ وَعَلَيْكَ تَوَكَّلْتُ وَعَلَى رِزْقِكَ أَفْطَرْتُ', 'O Allah, I fasted for You, I believe in You, I put my trust in You and I break my fast with Your provision.'),
('Dua for Laylatul Qadr', 'اللَّهُمَّ إِنَّكَ عَفُوٌّ تُحِبُّ الْعَفْوَ فَاعْفُ عَنِّي', 'O Allah, You are Most Forgiving and You love forgiveness, so forgive me.'),
('Dua before eating', 'بِسْمِ اللَّهِ وَعَلَى بَرَكَةِ اللَّهِ', 'In the name of Allah and with the blessings of Allah.'),
('Dua after eating', 'الْحَمْدُ لِلَّهِ الَّذِي أَطْعَمَنَا وَسَقَانَا وَجَعَلَنَا مُسْلِمِينَ', 'All praise is for Allah who fed us, gave us drink and made us Muslims.');

-- The default Ramadan timetable (1448 AH, times of Mumbai), shown until the user's city has its own.
INSERT INTO nizamulauqattemp (nizamid, subdistrictid, engdate, ramzanday, sahertime, iftaartime) VALUES
(1, 0, '2027-02-08', '1', '05:56 AM', '06:35 PM'),
(2, 0, '2027-02-09', '2', '05:55 AM', '06:36 PM'),
(3, 0, '2027-02-10', '3', '05:55 AM', '06:36 PM'),
(4, 0, '2027-02-11', '4', '05:55 AM', '06:37 PM'),
(5, 0, '2027-02-12', '5', '05:54 AM', '06:37 PM'),
(6, 0, '2027-02-13', '6', '05:54 AM', '06:38 PM'),
(7, 0, '2027-02-14', '7', '05:54 AM', '06:38 PM'),
(8, 0, '2027-02-15', '8', '05:53 AM', '06:38 PM'),
(9, 0, '2027-02-16', '9', '05:53 AM', '06:39 PM'),
(10, 0, '2027-02-17', '10', '05:52 AM', '06:39 PM'),
(11, 0, '2027-02-18', '11', '05:52 AM', '06:40 PM'),
(12, 0, '2027-02-19', '12', '05:51 AM', '06:40 PM'),
(13, 0, '2027-02-20', '13', '05:51 AM', '06:41 PM'),
(14, 0, '2027-02-21', '14', '05:50 AM', '06:41 PM'),
(15, 0, '2027-02-22', '15', '05:50 AM', '06:41 PM'),
(16, 0, '2027-02-23', '16', '05:49 AM', '06:42 PM'),
(17, 0, '2027-02-24', '17', '05:48 AM', '06:42 PM'),
(18, 0, '2027-02-25', '18', '05:48 AM', '06:42 PM'),
(19, 0, '2027-02-26', '19', '05:47 AM', '06:43 PM'),
(20, 0, '2027-02-27', '20', '05:47 AM', '06:43 PM'),
(21, 0, '2027-02-28', '21', '05:46 AM', '06:44 PM'),
(22, 0, '2027-03-01', '22', '05:45 AM', '06:44 PM'),
(23, 0, '2027-03-02', '23', '05:45 AM', '06:44 PM'),
(24, 0, '2027-03-03', '24', '05:44 AM', '06:45 PM'),
(25, 0, '2027-03-04', '25', '05:43 AM', '06:45 PM'),
(26, 0, '2027-03-05', '26', '05:42 AM', '06:45 PM'),
(27, 0, '2027-03-06', '27', '05:42 AM', '06:46 PM'),
(28, 0, '2027-03-07', '28', '05:41 AM', '06:46 PM'),
(29, 0, '2027-03-08', '29', '05:40 AM', '06:46 PM'),
(30, 0, '2027-03-09', '30', '05:39 AM', '06:46 PM');
