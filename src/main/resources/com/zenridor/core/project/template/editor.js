/*
 * Script of the editing pages. The page editor calls these functions by name through the WebView,
 * with line breaks stripped first, so this file holds block comments only.
 * Each component is one element whose id is the component id, inside #main (a page) or inside the
 * menu list of #nav (the navigation page). Binding values are recorded as data attributes that the
 * runtime page reads.
 */

function udwEl(id) {
    return $(document.getElementById(String(id)));
}

/* Whole number from a string that may carry grouping marks, e.g. "1,200" gives 1200. */
function udwInt(value) {
    var n = parseInt(String(value).replace(/[^0-9\-]/g, ''), 10);
    return isNaN(n) ? 0 : n;
}

function udwPx(value) {
    return udwInt(value) + 'px';
}

/* The element showing a component's text: its .txt child, else the element itself. */
function udwText(el) {
    var txt = el.find('.txt').first();
    return txt.length ? txt : el;
}

/* A component element from its markup: the single root element, or a div holding the markup. */
function udwBuild(id, html) {
    var nodes = $($.parseHTML(String(html), document, false));
    var elements = nodes.filter(function () {
        return this.nodeType === 1;
    });
    var el = elements.first();
    if (elements.length !== 1) {
        el = $('<div class="udw"></div>').append(nodes);
    }
    return el.attr('id', id);
}

function udwRunScript(script) {
    if (script === undefined || script === null || script === 'null') {
        return;
    }
    var code = String(script).replace(/<\s*\/?\s*script[^>]*>/gi, '');
    if (code.replace(/\s/g, '').length > 0) {
        $.globalEval(code);
    }
}

/* Called after every load; it must never throw, or the view reloads again. */
function resizeMain(width, height) {
    try {
        var main = document.getElementById('main');
        if (main) {
            main.style.width = udwPx(width);
            main.style.height = udwPx(height);
        }
    } catch (e) {
        return;
    }
}

/*
 * Adds a component, or replaces the markup of an existing one (a line sends addDiv(id,"0","0",html)
 * whenever its points change). A line's markup is built from its current points, so the rotation
 * its element shows starts again from the degree it had.
 */
function addDiv(id, x, y, html, script) {
    var old = udwEl(id);
    var el = udwBuild(id, html);
    el.css({left: udwPx(x), top: udwPx(y)});
    if (el.hasClass('line')) {
        var degree = old.length ? udwInt(old.attr('data-deg')) : 0;
        el.attr({'data-base': degree, 'data-deg': degree});
        el.find('polyline').css('stroke-opacity', udwInt(el.attr('data-alpha')) / 100);
    }
    if (old.length) {
        if (old[0].style.zIndex) {
            el.css('z-index', old[0].style.zIndex);
        }
        old.replaceWith(el);
    } else {
        $('#main').append(el);
    }
    udwRunScript(script);
}

function insertFromCopiedDiv(html, id, x, y, script) {
    addDiv(id, x, y, html, script);
}

function cloneDiv(clonedId, newId, x, y) {
    var source = udwEl(clonedId);
    if (source.length) {
        source.clone().attr('id', newId).css({left: udwPx(x), top: udwPx(y)}).appendTo(source.parent());
    }
}

function deleteDiv(id) {
    udwEl(id).remove();
}

/* Nav items keep their place in the menu list, so moves and resizes leave them alone. */
function moveDiv(id, x, y) {
    var el = udwEl(id);
    if (!el.hasClass('navItem')) {
        el.css({left: udwPx(x), top: udwPx(y)});
    }
}

function resizeDiv(id, width, height) {
    var el = udwEl(id);
    if (!el.hasClass('navItem')) {
        el.css({width: udwPx(width), height: udwPx(height)});
    }
}

/* The page keeps the margin of resizeMain; the nav page takes the size as it is. */
function resizePageDiv(id, width, height) {
    if (String(id) === 'main') {
        resizeMain(udwInt(width) - 20, udwInt(height) - 20);
    } else {
        udwEl(id).css({width: udwPx(width), height: udwPx(height)});
    }
}

/* Analog elements are sized with their border (box-sizing in the page style). */
function resizeAnalogDiv(id, width, height) {
    resizeDiv(id, width, height);
}

/* The bar has a 1px border; its value bar fills it but for 2px at the top. */
function resizeAnalogBarDiv(id, width, height) {
    var el = udwEl(id);
    var w = udwInt(width) - 2;
    var h = udwInt(height) - 2;
    el.css({width: w + 'px', height: h + 'px'});
    el.find('.barVal').css({width: w + 'px', height: (h - 2) + 'px'});
}

function rotate(id, degree) {
    udwEl(id).css('transform', 'rotate(' + udwInt(degree) + 'deg)');
}

/* Turns the drawn points about (cx, cy) by what the degree adds to the one they were drawn at. */
function rotateLine(id, degree, cx, cy) {
    var el = udwEl(id);
    var d = udwInt(degree);
    el.attr('data-deg', d);
    el.find('polyline').attr('transform',
            'rotate(' + (d - udwInt(el.attr('data-base'))) + ' ' + udwInt(cx) + ' ' + udwInt(cy) + ')');
}

function updateZIndex(id, zIndex) {
    udwEl(id).css('z-index', udwInt(zIndex));
}

function getWidgetHtmlString(id) {
    var el = document.getElementById(String(id));
    return el ? el.outerHTML : '';
}

/* The page's styles and its root element, for the runtime page. */
function udwRuntimeBody(rootId) {
    var body = '';
    $('head style').each(function () {
        body += this.outerHTML;
    });
    var root = document.getElementById(rootId);
    return body + (root ? root.outerHTML : '');
}

function getRuntimeBody() {
    return udwRuntimeBody('main');
}

function getRuntimeNavBody() {
    return udwRuntimeBody('nav');
}

function updateText(id, text) {
    udwText(udwEl(id)).html(text);
}

function updateFontColor(id, color) {
    var el = udwEl(id);
    el.css('color', color);
    udwText(el).css('color', color);
}

/* style is the AWT style: 1 bold, 2 italic, 3 both. */
function updateFont(id, family, style, size) {
    var s = udwInt(style);
    udwEl(id).css({
        'font-family': family,
        'font-weight': (s & 1) ? 'bold' : 'normal',
        'font-style': (s & 2) ? 'italic' : 'normal',
        'font-size': udwPx(size)
    });
}

/* An empty colour means no fill. */
function updateBgColor(id, color) {
    udwEl(id).css('background-color', color ? color : 'transparent');
}

function updateBgImg(id, url) {
    udwEl(id).find('.bgImg').attr('src', url);
}

/* "img/" alone is the page without a background image. */
function updatePageBgImg(url) {
    var main = $('#main');
    if (!url || /\/$/.test(url)) {
        main.css('background-image', 'none');
    } else {
        main.css('background-image', 'url("' + url + '")');
    }
}

function updateAttribute(id, name, value) {
    udwEl(id).attr(name, value);
}

function updateBorderColor(id, color) {
    udwEl(id).css('border-color', color);
}

function updateBarBorderColor(id, color) {
    updateBorderColor(id, color);
}

function updateBorderStyle(id, style) {
    udwEl(id).css('border-style', style);
}

/* width and height are the inner size left beside the new border. */
function updateBorderWidth(id, borderWidth, width, height) {
    udwEl(id).css({'border-width': udwPx(borderWidth), width: udwPx(width), height: udwPx(height)});
}

/* transparency in percent */
function updateAlpha(id, transparency) {
    udwEl(id).css('opacity', (100 - udwInt(transparency)) / 100);
}

function updateUrl(id, url) {
    udwEl(id).find('a').attr('href', url);
}

function updateAnalogTextDemo(id, display, symbol, place) {
    udwEl(id).attr({'data-symbol': symbol, 'data-place': place}).find('.val').attr('value', display);
}

function updateBlockFormat(id, format) {
    updateAttribute(id, 'data-format', format);
}

function updateAnalogUnit(id, unit) {
    udwEl(id).attr('data-unit', unit).find('.unit').html(unit);
}

function updateAnalogGain(id, gain) {
    updateAttribute(id, 'data-gain', gain);
}

function updateAnalogTextOffset(id, offset) {
    updateAttribute(id, 'data-offset', offset);
}

function updateTimeFormat(id, format) {
    udwEl(id).attr('data-time-format', format).find('.unit').text(format);
}

/* Draws the ticks of a bar from its data-max, data-min and data-scale, at most 200 of them. */
function udwDrawScale(el) {
    var scale = el.find('.scale');
    if (!scale.length) {
        return;
    }
    var max = parseFloat(el.attr('data-max'));
    var min = parseFloat(el.attr('data-min'));
    var step = parseFloat(el.attr('data-scale'));
    scale.empty();
    if (max > min && step > 0) {
        for (var i = 0; i * step <= max - min && i <= 200; i++) {
            $('<div class="tick"></div>').css('bottom', (i * step * 100 / (max - min)) + '%').appendTo(scale);
        }
    }
    $('<div class="scaleMax"></div>').text(el.attr('data-max')).appendTo(scale);
    $('<div class="scaleMin"></div>').text(el.attr('data-min')).appendTo(scale);
}

function updateAnalogMaxVal(id, max) {
    setAnalogBarScale(id, max, null, null);
}

function updateAnalogMinVal(id, min) {
    setAnalogBarScale(id, null, min, null);
}

/* A null argument leaves that value as it is. */
function setAnalogBarScale(id, max, min, scale) {
    var el = udwEl(id);
    if (max !== null && max !== undefined) {
        el.attr('data-max', max);
    }
    if (min !== null && min !== undefined) {
        el.attr('data-min', min);
    }
    if (scale !== null && scale !== undefined) {
        el.attr('data-scale', scale);
    }
    udwDrawScale(el);
}

/* An AWT RGB int, e.g. -65536, as a CSS colour. */
function udwRgb(value) {
    var v = parseInt(value, 10);
    return 'rgb(' + ((v >> 16) & 255) + ',' + ((v >> 8) & 255) + ',' + (v & 255) + ')';
}

/* colors is "max,min,start:end:rgb,..."; the value bar shows each range in its colour. */
function updateScopeColor(id, colors) {
    var el = udwEl(id).attr('data-scope', colors);
    var parts = String(colors).split(',');
    var max = parseFloat(parts[0]);
    var min = parseFloat(parts[1]);
    var stops = [];
    for (var i = 2; i < parts.length && max > min; i++) {
        var band = parts[i].split(':');
        var color = udwRgb(band[2]);
        var from = Math.max(0, Math.min(100, (parseFloat(band[0]) - min) * 100 / (max - min)));
        var to = Math.max(0, Math.min(100, (parseFloat(band[1]) - min) * 100 / (max - min)));
        stops.push(color + ' ' + from + '%', color + ' ' + to + '%');
    }
    el.find('.barVal').css('background-image',
            stops.length ? 'linear-gradient(to top, ' + stops.join(', ') + ')' : 'none');
}

function updateSliderBgImage(id, url) {
    udwEl(id).find('.sliderBg').attr('src', url);
}

function updateSliderHandlerImage(id, url) {
    udwEl(id).find('.sliderHdl').attr('src', url);
}

function updateOnImage(id, url) {
    udwEl(id).find('.onImg').attr('src', url);
}

function updateOffImage(id, url) {
    udwEl(id).find('.offImg').attr('src', url);
}

/* The editing page shows the off state; the on text waits on the element for the runtime page. */
function updateOnText(id, text) {
    updateAttribute(id, 'data-on-text', text);
}

function updateOffText(id, text) {
    updateAttribute(id, 'data-off-text', text);
}

function updateAnalogValBarColor(id, color) {
    udwEl(id).find('.barVal').css('background-color', color);
}

function updateAnalogBgColor(id, color) {
    udwEl(id).css('background-color', color);
}

function updateLineWeight(id, weight) {
    udwEl(id).find('polyline').css('stroke-width', udwInt(weight));
}

function updateLineColor(id, color) {
    udwEl(id).find('polyline').css('stroke', color);
}

function updateLineDash(id, dash, lineCap) {
    udwEl(id).find('polyline').css({'stroke-dasharray': dash, 'stroke-linecap': lineCap});
}

function updateLineAlpha(id, transparency) {
    udwEl(id).find('polyline').css('stroke-opacity', (100 - udwInt(transparency)) / 100);
}

function updateTagID(id, tagId) {
    updateAttribute(id, 'data-tag-id', tagId);
}

function updateBlockType(id, range) {
    updateAttribute(id, 'data-range', range);
}

function updateBlockNumber(id, address) {
    updateAttribute(id, 'data-address', address);
}

function updateAccessMode(id, type) {
    updateAttribute(id, 'data-type', type);
}

function updateLength(id, length) {
    updateAttribute(id, 'data-length', length);
}

function updateMode(id, mode) {
    updateAttribute(id, 'data-mode', mode);
}

/* Navigation page: items are the children of the menu list, in their order on the page. */
function udwMenuList() {
    return $('#menu .menuList');
}

function udwPlaceNavItem(el, position) {
    var items = udwMenuList().children('li');
    var p = udwInt(position);
    if (p < items.length) {
        items.eq(p).before(el);
    } else {
        udwMenuList().append(el);
    }
}

function addNavItem(id, html) {
    udwMenuList().append(udwBuild(id, html));
}

function insertNavItem(id, position, html) {
    udwEl(id).remove();
    udwPlaceNavItem(udwBuild(id, html), position);
}

function insertNavItemFromCopiedItem(newId, html) {
    addNavItem(newId, html);
}

/* position is the item's row after the move, whichever way it went. */
function sortNavItems(id, position, isMoveDown) {
    var el = udwEl(id);
    if (el.length) {
        udwPlaceNavItem(el.detach(), position);
    }
}

/* link is a page name, "Home Page" or "Link not found!"; only a page name makes a target. */
function updateNavItemLink(id, link, text) {
    var a = udwText(udwEl(id)).text(text).attr('data-link', link);
    a.attr('href', (link === 'Home Page' || link === 'Link not found!') ? '#' : link + '.htm');
}

function updateNavItmeText(id, text) {
    udwText(udwEl(id)).html(text);
}

function updateNavItemFontColor(id, color) {
    udwText(udwEl(id)).css('color', color);
}

function updateNavFontColor(id, color) {
    udwEl(id).css('color', color).find('a, h2').css('color', color);
}

/* Called as updateNavDisplayStyle(isRight) or updateNavDisplayStyle("nav", "true"). */
function updateNavDisplayStyle(idOrIsRight, isRight) {
    var nav = arguments.length > 1 ? udwEl(idOrIsRight) : $('#nav');
    var right = String(arguments.length > 1 ? isRight : idOrIsRight) === 'true';
    nav.toggleClass('navRight', right).toggleClass('navLeft', !right);
}
